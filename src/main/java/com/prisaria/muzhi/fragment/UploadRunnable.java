/*
 * Uploads a single file through ApiClient.addPhotos on a background thread and reports to the
 * fragment's handler. Every outcome carries the 1-based notification id. MSG_UPLOAD_SUCCESS also
 * carries the server's full photos array as JSON, MSG_UPLOAD_FAILURE carries the server's "msg",
 * and an exception sends code 9999. PhotoHandler uses the id to stop that upload's progress loop
 * and end its notification.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

class UploadRunnable implements Runnable {
    final MyPhotoFragment fragment;
    final String filePath;
    final int notificationId;

    UploadRunnable(MyPhotoFragment fragment, String filePath, int notificationId) {
        this.filePath = filePath;
        this.notificationId = notificationId;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle bundle = new Bundle();
        // addPhotos takes a list, so the single path is wrapped in a one-element list.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(filePath);
        try {
            ApiClient api = new ApiClient(fragment.getActivity());
            JSONObject obj = api.addPhotos(paths);
            if (obj.getInt("error") == 0) {
                Logger.d("upload success");
                msg.what = fragment.MSG_UPLOAD_SUCCESS;
                bundle.putInt("id", notificationId);
                bundle.putString("json", obj.getJSONArray("photos").toString());
            } else {
                msg.what = fragment.MSG_UPLOAD_FAILURE;
                bundle.putInt("id", notificationId);
            }
            bundle.putString("msg", obj.getString("msg"));
            msg.setData(bundle);
            fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // 请求出错
            msg.what = 9999;
            bundle.putInt("id", notificationId);
            msg.setData(bundle);
            fragment.handler.sendMessage(msg);
        }
    }
}
