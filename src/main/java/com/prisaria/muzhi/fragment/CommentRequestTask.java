/*
 * Runs on the worker thread started by HeartZoneFragment's rate button and passes the server's
 * reply to the fragment's handler as a Message.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Calls ApiClient.commentApp(). It posts what 5 on "error" 0 and 6 otherwise, and both carry the
 * server's "msg".
 */
class CommentRequestTask implements Runnable {
    final HeartZoneFragment fragment;

    CommentRequestTask(HeartZoneFragment heartZoneFragment) {
        this.fragment = heartZoneFragment;
    }

    public void run() {
        // Taking the message from the fragment's handler makes sendMessage deliver it to that
        // handler.
        Message msg = this.fragment.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject response = new ApiClient(this.fragment.getActivity()).commentApp();
            // A reply missing "error" or "msg" throws a JSONException here, so it also ends as
            // 9999.
            if (response.getInt("error") == 0) {
                msg.what = 5;
            } else {
                msg.what = 6;
            }
            data.putString("msg", response.getString("msg"));
            msg.setData(data);
            this.fragment.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // 9999 is sent without data, so the receiver finds no "msg" for it.
            msg.what = 9999;
            this.fragment.handler.sendMessage(msg);
        }
    }
}
