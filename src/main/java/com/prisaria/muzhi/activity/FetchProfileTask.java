/*
 * Loads the signed-in user's profile off the UI thread and posts the reply to the drawer's
 * uiHandler, where DrawerMessageHandler saves it.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class FetchProfileTask implements Runnable {
        final Activity_Drawer drawer;

        FetchProfileTask(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void run() {
            Message msg = drawer.uiHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                ApiClient client = new ApiClient(drawer);
                // The uid comes from prefs; an empty string is sent when none is stored.
                JSONObject result = client.getProfile(drawer.prefs.getString("uid", ""));
                Logger.json(result.toString());
                int errno = result.getInt("error");
                if (errno == 0) {
                    msg.what = drawer.profileSuccess;
                    b.putString("json", result.toString());
                } else {
                    msg.what = drawer.profileFailure;
                }
                // Both outcomes carry "msg". Only success also carries the whole reply as "json",
                // which DrawerMessageHandler passes to saveProfile.
                b.putString("msg", result.getString("msg"));
                msg.setData(b);
                drawer.uiHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a reply without "error" or "msg", is sent as 9999 with
                // no Bundle.
                msg.what = 9999;
                drawer.uiHandler.sendMessage(msg);
            }

        }

    }
