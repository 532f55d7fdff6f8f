/*
 * Requests one page of feedback on a background thread and posts the outcome to FeedbackFragment's
 * handler. Success carries the feedbacks array as JSON text under "json", both success and server
 * error carry msg, and an exception sends 9999 with no data.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.config.AppConfig;

import org.json.JSONObject;

class FeedbackLoadTask implements Runnable {
    final FeedbackFragment fragment;
    /**
     * The page is copied at construction, so a later change to fragment.page does not alter this
     * request.
     */
    final int pageNo;

    FeedbackLoadTask(FeedbackFragment fragment, int pageNo) {
        this.fragment = fragment;
        this.pageNo = pageNo;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle bundle = new Bundle();

        Log.d(AppConfig.LOG_TAG, "----feedback page----" + pageNo);

        try {

            JSONObject object = new ApiClient(fragment.getActivity()).feedbackList(pageNo);
            Log.d(AppConfig.LOG_TAG, "feedback======>" + object.toString());

            if (object.getInt("error") == 0) {
                msg.what = fragment.MSG_SUCCESS;
                bundle.putString("json", object.getJSONArray("feedbacks").toString());
            } else {
                msg.what = fragment.MSG_ERROR;
            }

            // msg is read after the branch, so a reply without msg turns even a success into the
            // 9999 path.
            bundle.putString("msg", object.getString("msg"));
            msg.setData(bundle);
            fragment.handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 9999;
            fragment.handler.sendMessage(msg);
        }
    }
}
