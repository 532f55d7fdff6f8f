/*
 * Reports targetId through ApiClient.reportUser on a background thread. The reply's msg is sent as
 * MSG_REPORT_DONE whatever its error value, and an exception sends 9999 with no data. Both codes
 * have branches in TaInfoHandler that hide the loading view.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class ReportTask implements Runnable {

    private final ReportClickListener listener;

    public ReportTask(ReportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message message = listener.activity.handler.obtainMessage();
        Bundle data = new Bundle();

        try {

            ApiClient client = new ApiClient(listener.activity);
            JSONObject reportJson = client.reportUser(listener.targetId);
            message.what = listener.activity.MSG_REPORT_DONE;
            data.putString("msg", reportJson.getString("msg"));
            message.setData(data);
            listener.activity.handler.sendMessage(message);

        } catch (Exception e) {

            e.printStackTrace();
            message.what = 9999;
            listener.activity.handler.sendMessage(message);
        }

    }
}
