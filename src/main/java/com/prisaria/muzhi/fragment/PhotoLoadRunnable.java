/*
 * Fetches the user's photos through ApiClient off the main thread and reports to the fragment's
 * handler. When "error" is 0 it sends MSG_LOAD_SUCCESS with the photos array as a JSON string;
 * otherwise it sends MSG_LOAD_FAILURE, in both cases with the server's "msg". Any exception,
 * including a missing key, sends code 9999 with no data.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class PhotoLoadRunnable implements Runnable {
    final MyPhotoFragment fragment;

    PhotoLoadRunnable(MyPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            ApiClient api = new ApiClient(fragment.getActivity());
            JSONObject obj = api.getPhotos();
            if (obj.getInt("error") == 0) {
                msg.what = fragment.MSG_LOAD_SUCCESS;
                bundle.putString("json", obj.getJSONArray("photos").toString());
            } else {
                msg.what = fragment.MSG_LOAD_FAILURE;
            }
            bundle.putString("msg", obj.getString("msg"));
            msg.setData(bundle);
            fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // 请求出错
            msg.what = 9999;
            fragment.handler.sendMessage(msg);
        }
    }
}
