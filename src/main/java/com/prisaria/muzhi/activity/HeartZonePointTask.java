/*
 * Fetches the current point balance with ApiClient.getPoint and posts it to zone.handler. Error 0
 * posts code 3 with the point string and toCharge. HeartZoneHandler uses these to store the
 * balance and animate the counter, and shows charge_success when a charge raised the balance. Any
 * other error posts 4 with no bundle attached.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class HeartZonePointTask implements Runnable {
    final HeartZoneFragment zone;
    /**
     * Marks whether this refresh follows a charge; it is only forwarded as isToCharge.
     */
    final boolean toCharge;
    HeartZonePointTask(HeartZoneFragment zone, boolean toCharge){
        this.zone = zone;
        this.toCharge = toCharge;
    }

    @Override
    public void run() {
        Message message = zone.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject json = new ApiClient(zone.getActivity()).getPoint();
            if (json.getInt("error") == 0) {
                message.what = 3;
                data.putString("point", json.getString("point"));
                data.putBoolean("isToCharge", toCharge);
                message.setData(data);
                zone.handler.sendMessage(message);
            } else {
                message.what = 4;
                zone.handler.sendMessage(message);
            }
        } catch (RequestException e) {
            // On a request or JSON failure 9999 is posted, which hides the loading view.
            e.printStackTrace();
            message.what = 9999;
            zone.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = 9999;
            zone.handler.sendMessage(message);
        }
    }
}
