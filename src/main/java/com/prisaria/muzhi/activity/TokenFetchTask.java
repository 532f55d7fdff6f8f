/*
 * Runs the IM token request off the UI thread and reports it to uiHandler as tokenSuccess,
 * tokenFailure or 9999. On success DrawerMessageHandler connects with the token and stores it.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Requests an IM token from the server, passing the given request type; ConnectListener passes
 * "refresh".
 */
class TokenFetchTask implements Runnable {

        final Activity_Drawer drawer;

        final String type;

        TokenFetchTask(Activity_Drawer drawer, String type) {
            this.drawer = drawer;
            this.type = type;
        }

        @Override
        public void run() {
            Message msg = drawer.uiHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                ApiClient client = new ApiClient(drawer);
                JSONObject result = client.rongToken(this.type);
                // Unlike the other fetch tasks, this reply is judged by "code" rather than
                // "error", and the token sits inside a nested "data" object.
                int code = result.getInt("code");
                if (code == 0) {
                    // Both the token and "msg" are read before sending, so a reply missing either
                    // goes to the catch instead.
                    b.putString("token", result.getJSONObject("data").getString("token"));
                    b.putString("msg", result.getString("msg"));
                    msg.what = drawer.tokenSuccess;
                    msg.setData(b);
                    drawer.uiHandler.sendMessage(msg);
                } else {
                    b.putString("msg", result.getString("msg"));
                    msg.what = drawer.tokenFailure;
                    msg.setData(b);
                    drawer.uiHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is reported as 9999 with no Bundle. DrawerMessageHandler turns
                // that into a server error toast shown only once.
                msg.what = 9999;
                drawer.uiHandler.sendMessage(msg);
            }

        }
    }
