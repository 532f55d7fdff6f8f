/*
 * Fetches the user's successful matches off the UI thread and posts them to the drawer's
 * uiHandler. There they are cached in prefs and handed to RongUserHelper.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class FetchUsersTask implements Runnable {
        final Activity_Drawer drawer;

        FetchUsersTask(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void run() {
            Message msg = drawer.uiHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                ApiClient client = new ApiClient(drawer);
                JSONObject result = client.successMatches();
                int errno = result.getInt("error");
                if (errno == 0) {
                    msg.what = drawer.usersSuccess;
                    // Only the "users" array is forwarded, serialized back to a string, and
                    // DrawerMessageHandler parses it again.
                    b.putString("users", result.getJSONArray("users").toString());
                    b.putString("msg", result.getString("msg"));
                    msg.setData(b);
                    drawer.uiHandler.sendMessage(msg);
                } else {
                    // DrawerMessageHandler has no branch for usersFailure, so this reply changes
                    // nothing there.
                    msg.what = drawer.usersFailure;
                    b.putString("msg", result.getString("msg"));
                    msg.setData(b);
                    drawer.uiHandler.sendMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A missing "users" array or any request exception is reported as 9999 without a
                // Bundle.
                msg.what = 9999;
                drawer.uiHandler.sendMessage(msg);
            }
        }

    }
