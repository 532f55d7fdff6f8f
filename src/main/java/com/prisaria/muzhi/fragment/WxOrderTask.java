package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a WeChat prepay id for the index. It posts 13 with "prepayid" on code 0, or 14 with the
 * server's "msg" otherwise, and 9999 when the request or its reply fails.
 */
class WxOrderTask implements Runnable {
    final int index;
    final HeartZoneFragment owner;

    WxOrderTask(HeartZoneFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void run() {
        Message message = this.owner.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new ApiClient(this.owner.getActivity()).unifiedOrder(
                    "" + this.index);
            if (jsonObject.getInt("code") == 0) {
                // On success, data.prepayid must exist. If it is missing, a JSONException is
                // thrown and 9999 is sent.
                bundle.putString("prepayid", jsonObject.getJSONObject("data").getString(
                        "prepayid"));
                message.what = 13;
                message.setData(bundle);
                this.owner.handler.sendMessage(message);
            } else {
                message.what = 14;
                bundle.putString("msg", jsonObject.getString("msg"));
                message.setData(bundle);
                this.owner.handler.sendMessage(message);
            }
        } catch (RequestException e) {
            e.printStackTrace();
            message.what = 9999;
            this.owner.handler.sendMessage(message);
        } catch (JSONException e) {
            message.what = 9999;
            this.owner.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 9999;
            this.owner.handler.sendMessage(message);
        }
    }
}
