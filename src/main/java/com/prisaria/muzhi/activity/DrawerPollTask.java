/*
 * Repeatedly asks ApiClient for the new-message count and posts one Message per round to
 * drawer.uiHandler, with the json on error 0 and 9999 on any exception. The AppConfig.TIMEOUT
 * sleep follows every round, whether it succeeded or failed.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.config.AppConfig;

import org.json.JSONObject;

/**
 * Polls newMsgNum every AppConfig.TIMEOUT ms while drawer.running is true, posting
 * newMessageCountSuccess or newMessageCountFailure each round.
 */
class DrawerPollTask implements Runnable {
    final Activity_Drawer drawer;
    DrawerPollTask(Activity_Drawer drawer){
        this.drawer = drawer;
    }

    @Override
    public void run() {
        // running is only checked at the top of a round, so clearing it ends the loop after the
        // current request and sleep finish.
        while (drawer.running) {
            // A fresh Message is obtained each round because a sent Message belongs to the queue
            // and cannot be sent again.
            Message message = drawer.uiHandler.obtainMessage();
            Bundle data = new Bundle();
            try {
                JSONObject json = new ApiClient(drawer).newMsgNum();
                int error = json.getInt("error");
                if (error == 0) {
                    message.what = drawer.newMessageCountSuccess;
                    data.putString("json", json.toString());
                } else {
                    message.what = drawer.newMessageCountFailure;
                }
                data.putString("msg",json.getString("msg"));
                message.setData(data);
                drawer.uiHandler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
                message.what = 9999;
                drawer.uiHandler.sendMessage(message);
            }
            try {
                Thread.sleep(AppConfig.TIMEOUT);
            } catch (InterruptedException e) {
                // An interrupt only cuts the current sleep short; the loop keeps going while
                // running is true.
                e.printStackTrace();
            }
        }
    }
}
