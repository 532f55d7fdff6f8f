/*
 * Runs one same-province request on a worker thread and reports the outcome to
 * SameProvinceFragment's handler as a Message whose what is one of the fragment's codes or 9999.
 * The values of page, pid and cityId are fixed when the task is built, so later changes to the
 * fragment's fields do not affect a running request.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class SameProvinceRequestTask implements Runnable {

    final SameProvinceFragment sameProvinceFragment;
    final int page;
    final String pid;
    final String cityId;

    SameProvinceRequestTask(SameProvinceFragment sameProvinceFragment, int page, String pid, String cityId) {
        this.sameProvinceFragment = sameProvinceFragment;
        this.page = page;
        this.pid = pid;
        this.cityId = cityId;
    }

    @Override
    public void run() {

        // The message is obtained before the try so the failure path can send the same object,
        // with what set to 9999 and no data.
        Message msg = sameProvinceFragment.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            ApiClient apiClient = new ApiClient(sameProvinceFragment.getActivity());
            JSONObject result = apiClient.sameProvince(page, pid, cityId);
            // Error 0 carries users, 1 means no more pages and any other is an error. msg is read
            // in every case, so a missing key falls into the catch.
            int error = result.getInt("error");
            if (error == 0) {
                msg.what = sameProvinceFragment.MSG_SUCCESS;
                // The users array is turned back into a string because a Bundle cannot hold JSON
                // objects; renderUsers parses it again.
                data.putString("json_users", result.getJSONArray("users").toString());
            } else if (error == 1) {
                msg.what = sameProvinceFragment.MSG_NO_MORE;
            } else {
                msg.what = sameProvinceFragment.MSG_ERROR;
            }
            data.putString("msg", result.getString("msg"));
            msg.setData(data);
            sameProvinceFragment.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = 9999;
            sameProvinceFragment.handler.sendMessage(msg);
        }

    }
}
