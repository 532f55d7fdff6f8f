/*
 * Asks the server for a WeChat unified order and posts the result to zone.handler. When the
 * response's "code" is 0 it posts 13 with the prepayid; otherwise it posts 14 with the server msg.
 * HeartZoneHandler turns 13 into zone.payWithWeChat(prepayid) and shows 14 as a toast.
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
 * Requests a unified order for amount, sent as a decimal string, e.g. 30 -> "30". Any failure,
 * including a missing "data" or "prepayid", posts 9999; a JSONException prints no trace.
 */
class HeartZonePrepayTask implements Runnable {
    final HeartZoneFragment zone;
    final int amount;
    HeartZonePrepayTask(HeartZoneFragment zone, int amount){
        this.zone = zone;
        this.amount = amount;
    }

    @Override
    public void run() {
        Message message = zone.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject json = new ApiClient(zone.getActivity()).unifiedOrder(amount + "");
            // This endpoint reports its status in "code", not in the "error" field that the other
            // HeartZone tasks read.
            int error = json.getInt("code");
            if (error == 0) {
                JSONObject dataJson = json.getJSONObject("data");
                String prepayId = dataJson.getString("prepayid");
                data.putString("prepayid", prepayId);
                message.what = 13;
                message.setData(data);
                zone.handler.sendMessage(message);
            } else {
                message.what = 14;
                data.putString("msg", json.getString("msg"));
                message.setData(data);
                zone.handler.sendMessage(message);
            }
        } catch (RequestException e) {
            e.printStackTrace();
            message.what = 9999;
            zone.handler.sendMessage(message);
        } catch (JSONException e) {
            message.what = 9999;
            zone.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 9999;
            zone.handler.sendMessage(message);
        }
    }
}
