/*
 * Broadcast receiver that turns an opened push notification into a launch of Activity_Drawer. It
 * copies type, url and uid across and marks "from" as DRAWER_MORE_WEBPAGE_KEY.
 */
package com.prisaria.muzhi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Called by the push SDK when a notification is opened. The notification's extras (JSON with
 * "type" and "url" or "uid") go to the drawer, which opens the screen they name.
 */
public class PushOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Extras that are not valid JSON throw JSONException; the catch prints it and no
            // activity is started.
            JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            Intent drawer = new Intent(context, Activity_Drawer.class);
            // NEW_TASK is needed because startActivity is called from a receiver Context, not from
            // an Activity.
            drawer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            drawer.putExtra("from", Constants.DRAWER_MORE_WEBPAGE_KEY);
            // optString returns a default instead of throwing, so all three extras are always set
            // even when the payload lacks a key.
            drawer.putExtra("type", extras.optString("type"));
            drawer.putExtra("url", extras.optString("url"));
            drawer.putExtra("uid", extras.optString("uid"));
            context.startActivity(drawer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
