/*
 * Runs on its own thread to ask the server for one user's IM profile and reports the outcome to
 * RongUserHelper's handler, so the shared user list is changed only on the handler's thread.
 */
package com.prisaria.muzhi;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;
import com.prisaria.muzhi.config.AppConfig;

import org.json.JSONObject;

class UserInfoFetchTask implements Runnable {
    final RongUserHelper manager;
    final String userId;

    UserInfoFetchTask(RongUserHelper manager, String userId) {
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Obtaining the message from the handler targets it there, so sendMessage delivers it to
        // UserInfoHandler.
        Message msg = manager.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            ApiClient client = new ApiClient(manager.context);
            JSONObject json = client.rongUserInfo(userId);
            Log.d(AppConfig.LOG_TAG, "rong get user info====" + json
                    .toString());
            // Code 0 means success: uid, username and avatar are read from the data object and
            // sent as SUCCESS_WHAT.
            if (json.getInt("code") == 0) {
                data.putString("avatar", json.getJSONObject("data")
                        .getString("avatar"));
                data.putString("uid", json.getJSONObject("data").getString
                        ("uid"));
                data.putString("username", json.getJSONObject("data")
                        .getString("username"));
                data.putString("msg", json.getString("msg"));
                msg.setData(data);
                msg.what = manager.SUCCESS_WHAT;
                manager.handler.sendMessage(msg);
            } else {
                msg.what = manager.FAILURE_WHAT;
                data.putString("msg", json.getString("msg"));
                // The requested id is attached so the failure log can name it.
                data.putString("uid", userId);
                msg.setData(data);
                manager.handler.sendMessage(msg);
            }
        } catch (RequestException e) {
            e.printStackTrace();
            // 9999 covers any thrown exception; no data is attached, so the handler logs a null
            // uid.
            msg.what = 9999;
            manager.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 9999;
            manager.handler.sendMessage(msg);
        }
    }
}
