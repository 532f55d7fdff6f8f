/*
 * Calls createTrade on a background thread and hands the answer to the fragment's handler as
 * message 9 or 10, each carrying the server "msg". A thrown request or JSON exception only prints
 * its trace.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a trade for zone.outTradeNo, read when the task runs, with this index. Success is judged by
 * "code", not "error".
 */
class HeartZoneTradeTask implements Runnable {
    final HeartZoneFragment zone;
    final int index;
    HeartZoneTradeTask(HeartZoneFragment zone, int index){
        this.zone = zone;
        this.index = index;
    }

    @Override
    public void run() {
        // Obtained before the request; if an exception follows, this message is never sent.
        Message message = zone.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject json = new ApiClient(zone.getActivity()).createTrade(zone.outTradeNo, index);
            // Although the variable is named error, it holds the "code" field; a reply without
            // "code" throws JSONException.
            int error = json.getInt("code");
            // Result 9 makes the handler call updateOrderSelection; result 10 shows msg.
            if (error == 0) {
                message.what = 9;
                // If "msg" is missing, getString throws before sendMessage, so nothing is posted
                // even though "what" is already 9.
                data.putString("msg",json.getString("msg"));
                message.setData(data);
                zone.handler.sendMessage(message);
            } else {
                message.what = 10;
                data.putString("msg",json.getString("msg"));
                message.setData(data);
                zone.handler.sendMessage(message);
            }
        } catch (RequestException e) {
            // Request or JSON failures post nothing, so the handler never sees this attempt.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
