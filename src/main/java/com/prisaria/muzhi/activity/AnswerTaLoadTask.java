package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Loads either the question list or an answer view for taUid and posts codeOne, codeTwo or 9999 to
 * ta.handler.
 */
class AnswerTaLoadTask implements Runnable {
    final Activity_Answer_Ta ta;
    AnswerTaLoadTask(Activity_Answer_Ta ta){
        this.ta = ta;
    }

    @Override
    public void run() {
        Message message = ta.handler.obtainMessage();
        Bundle data = new Bundle();
        JSONObject json;
        // With an empty taUid no request is made and no message is sent at all.
        int taNum = ta.taUid.length();
        try {
            if (taNum > 0) {
                // isAnswerMe wins over isAfterAnswer. The uid pair is passed as (taUid, own uid)
                // here and as (own uid, taUid) in the last branch.
                if (ta.isAnswerMe) {
                    json = new ApiClient(ta).viewAnswer(ta.taUid, ta.preferences.getString("uid", ""));
                } else if (!ta.isAfterAnswer) {
                    json = new ApiClient(ta).getQuestionList(ta.taUid);
                } else {
                    json = new ApiClient(ta).viewAnswer(ta.preferences.getString("uid", ""), ta.taUid);
                }
                if (json.getInt("error") == 0) {
                    message.what = ta.codeOne;
                    data.putString("json", json.toString());
                } else {
                    message.what = ta.codeTwo;
                }
                data.putString("msg",json.getString("msg"));
                message.setData(data);
                ta.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message carries no data bundle.
            message.what = 9999;
            ta.handler.sendMessage(message);
        }
    }
}
