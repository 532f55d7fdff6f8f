/*
 * Reports the comment-for-reward action through ApiClient.commentApp and posts the outcome to
 * zone.handler. Error 0 posts 5 and any other error posts 6, each with the server msg; any
 * exception posts 9999. HeartZoneHandler adds three points for 5, and for both 5 and 6 stores
 * IS_COMMENT_PREF and hides the comment views. For 9999 it only hides the loading view.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class HeartZoneCommentTask implements Runnable {
    final HeartZoneFragment zone;
    HeartZoneCommentTask(HeartZoneFragment zone){
        this.zone = zone;
    }

    @Override
    public void run() {
        Message message = zone.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject json = new ApiClient(zone.getActivity()).commentApp();
            if (json.getInt("error") == 0) {
                message.what = 5;
            } else {
                message.what = 6;
            }
            data.putString("msg",json.getString("msg"));
            message.setData(data);
            zone.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 9999;
            zone.handler.sendMessage(message);
        }
    }
}
