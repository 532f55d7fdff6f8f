package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the user's points off the UI thread. On "error" 0 it posts what 3 with "point" and the
 * unchanged isToCharge flag; otherwise it posts what 4 with the server's "msg", and 9999 when the
 * request or its reply fails.
 */
class PointsRequestTask implements Runnable {
    final HeartZoneFragment fragment;
    final boolean isToCharge;

    PointsRequestTask(HeartZoneFragment heartZoneFragment, boolean isToCharge) {
        this.fragment = heartZoneFragment;
        this.isToCharge = isToCharge;
    }

    public void run() {
        Message msg = this.fragment.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            JSONObject response = new ApiClient(this.fragment.getActivity()).getPoint();
            if (response.getInt("error") == 0) {
                msg.what = 3;
                data.putString("point", response.getString("point"));
                data.putBoolean("isToCharge", this.isToCharge);
                msg.setData(data);
                this.fragment.handler.sendMessage(msg);
                return;
            }
            msg.what = 4;
            data.putString("msg", response.getString("msg"));
            msg.setData(data);
            this.fragment.handler.sendMessage(msg);
        } catch (RequestException e) {
            e.printStackTrace();
            msg.what = 9999;
            this.fragment.handler.sendMessage(msg);
        } catch (JSONException e2) {
            e2.printStackTrace();
            msg.what = 9999;
            this.fragment.handler.sendMessage(msg);
        }
    }
}
