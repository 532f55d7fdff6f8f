package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the order outTradeNo with the payment index on a background thread. It posts 9 on code 0
 * and 10 otherwise, each carrying the server's "msg", and 9999 when the request or its reply fails.
 */
class RequestTask implements Runnable {
    final int index;
    final HeartZoneFragment owner;

    RequestTask(HeartZoneFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void run() {
        // The message comes from the owner's handler, so it is delivered to ResultHandler on that
        // handler's thread.
        Message message = this.owner.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new ApiClient(this.owner.getActivity()).tradeNumber(
                    this.owner.outTradeNo, this.index);
            if (jsonObject.getInt("code") == 0) {
                message.what = 9;
                bundle.putString("msg", jsonObject.getString("msg"));
                message.setData(bundle);
                this.owner.handler.sendMessage(message);
            } else {
                message.what = 10;
                bundle.putString("msg", jsonObject.getString("msg"));
                message.setData(bundle);
                this.owner.handler.sendMessage(message);
            }
        } catch (RequestException e) {
            // A request or JSON failure posts 9999, which hides the loading view.
            e.printStackTrace();
            message.what = 9999;
            this.owner.handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
            message.what = 9999;
            this.owner.handler.sendMessage(message);
        }
    }
}
