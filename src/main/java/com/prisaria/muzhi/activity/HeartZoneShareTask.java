/*
 * Calls shareApp on a background thread and posts the outcome to the fragment's handler, with the
 * server "msg" in the data for both reply outcomes.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Reports shareApp: 1 on error 0, 2 otherwise, 9999 on any exception. Case 1 in the handler adds
 * one point locally.
 */
public class HeartZoneShareTask implements Runnable {
    final HeartZoneFragment zone;
    public HeartZoneShareTask(HeartZoneFragment zone){
        this.zone = zone;
    }

    @Override
    public void run() {
        Message message = zone.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            // getActivity() is read on this thread when run() executes, so the ApiClient is built
            // with whatever activity the fragment holds at that moment.
            JSONObject json = new ApiClient(zone.getActivity()).shareApp();
            if (json.getInt("error") == 0) {
                message.what = 1;
            } else {
                message.what = 2;
            }
            // A reply without "msg" throws here and ends as 9999, which is sent without data even
            // though "what" was already set.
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
