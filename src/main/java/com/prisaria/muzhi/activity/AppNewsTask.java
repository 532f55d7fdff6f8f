/*
 * Calls appNews on a background thread and turns the reply into a message for the drawer's
 * uiHandler. On error 0 it sends versionInfoSuccess with the whole reply as a string; otherwise it
 * sends versionInfoFailure.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Fetches app news for the given noticeVersion and reports the result to uiHandler.
 */
class AppNewsTask implements Runnable {
    final Activity_Drawer drawer;
    final int noticeVersion;
    AppNewsTask(Activity_Drawer drawer, int noticeVersion){
        this.drawer = drawer;
        this.noticeVersion = noticeVersion;
    }
    @Override
    public void run() {
        // Obtained before the try so the catch can reuse it; obtainMessage already targets
        // uiHandler.
        Message message = drawer.uiHandler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject json = new ApiClient(drawer).appNews(noticeVersion);
            // Both outcomes carry "msg"; only the success message carries the json.
            if (json.getInt("error") == 0) {
                message.what = drawer.versionInfoSuccess;
                // toString serializes the entire reply, including "error" and "msg", so the
                // receiver gets text that it has to parse back into JSON.
                data.putString("json", json.toString());
            } else {
                message.what = drawer.versionInfoFailure;
            }
            data.putString("msg",json.getString("msg"));
            message.setData(data);
            drawer.uiHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing "error" or "msg" key also ends here, posting 9999 without data.
            message.what = 9999;
            drawer.uiHandler.sendMessage(message);
        }
    }
}
