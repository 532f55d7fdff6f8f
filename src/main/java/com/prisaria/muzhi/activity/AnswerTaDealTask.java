/*
 * Runs off the UI thread to send the user's deal on the other user's answer (taUid) to dealAnswer,
 * then reports to the activity's handler. On a reply it sends MSG_DEAL_SUCCESS or MSG_DEAL_FAIL,
 * with "dealtype" and the server "msg" in the data. If the request or JSON reading throws, it
 * sends 9999 instead.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class AnswerTaDealTask implements Runnable {

    private final Activity_Answer_Ta activity;
    private final int dealType;

    public AnswerTaDealTask(Activity_Answer_Ta activity, int dealType) {
        this.activity = activity;
        this.dealType = dealType;
    }

    @Override
    public void run() {
        // Obtained before the try so the catch branch can still send this same message.
        Message message = activity.handler.obtainMessage();
        Bundle data = new Bundle();

        try {
            // Always "1". Only dealType varies between calls.
            String answerState = "1";
            ApiClient client = new ApiClient(activity);
            JSONObject json = client.dealAnswer(dealType, activity.taUid, answerState);
            Logger.d("option--" + dealType);
            // A reply without an "error" key throws JSONException here, and the catch turns that
            // into 9999.
            int errCode = json.getInt("error");
            Logger.json(json.toString());
            if (errCode == 0) {
                message.what = activity.MSG_DEAL_SUCCESS;
                // Only dealType 1 reads welcome_msg. A missing key throws and ends as 9999.
                if (dealType == 1) {
                    //接受
                    data.putString("welcome_msg", json.getString("welcome_msg"));
                }
            } else {
                message.what = activity.MSG_DEAL_FAIL;
            }
            // Sent on both outcomes so the handler knows which action finished.
            data.putInt("dealtype", dealType);
            // If "msg" is absent this throws before setData, so the 9999 message carries none of
            // the bundle built so far.
            data.putString("msg", json.getString("msg"));
            message.setData(data);
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            // Goes out without data.
            message.what = 9999;
            activity.handler.sendMessage(message);
        }
    }
}
