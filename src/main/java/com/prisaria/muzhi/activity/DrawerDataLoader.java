/*
 * Fetches global info from ApiClient once, logs the full response, and posts a single Message to
 * drawer.uiHandler. Its what code is one of the drawer's own int fields (meetMenuIndex,
 * loginExpired, messagesMenuIndex) or 9999. Those drawer fields serve here as message codes rather
 * than as indexes.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

import org.json.JSONObject;

class DrawerDataLoader implements Runnable {

    final Activity_Drawer drawer;

    DrawerDataLoader(Activity_Drawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void run() {
        Message message = drawer.uiHandler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject json = new ApiClient(drawer).globalInfo();
            // The whole response is written to the log before the error code is read.
            Logger.json(json.toString());
            Log.d(AppConfig.LOG_TAG, "---json--");
            int error = json.getInt("error");
            // Error 0 posts meetMenuIndex with the json, ERROR_SESSION_INVALID posts loginExpired, and
            // any other code posts messagesMenuIndex.
            if (error == 0) {
                message.what = drawer.meetMenuIndex;
                data.putString("json",json.toString());
            } else if (error == Constants.ERROR_SESSION_INVALID) {
                message.what = drawer.loginExpired;
            } else {
                message.what = drawer.messagesMenuIndex;
            }
            // msg is attached for all three codes. A missing "msg" or "error" field throws and
            // falls to the 9999 path, which carries no bundle.
            data.putString("msg",json.getString("msg"));
            message.setData(data);
            drawer.uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 9999;
            drawer.uiHandler.sendMessage(message);
        }
    }
}
