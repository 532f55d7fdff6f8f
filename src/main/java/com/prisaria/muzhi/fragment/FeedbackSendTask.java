/*
 * Sends one feedback text on a background thread and posts the outcome to FeedbackFragment's
 * handler. MSG_SEND_SUCCESS echoes the sent text under "content", MSG_SEND_ERROR carries only msg,
 * and an exception sends 9999 with no data.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class FeedbackSendTask implements Runnable {
    final FeedbackFragment fragment;
    final String content;

    FeedbackSendTask(FeedbackFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle bundle = new Bundle();

        try {
            JSONObject object = new ApiClient(fragment.getActivity()).createFeedback(content);

            if (object.getInt("error") == 0) {
                msg.what = fragment.MSG_SEND_SUCCESS;
                bundle.putString("content", content);
            } else {
                msg.what = fragment.MSG_SEND_ERROR;
            }

            // A reply without msg throws here, which turns an accepted send into the 9999 path.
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
