/*
 * Fetches the JSON that Activity_Answer_Ta needs about taUid from ApiClient and reports back by
 * posting one Message to activity.handler. The activity's isAnswerMe and isAfterAnswer flags
 * choose which call is made. The signed-in uid comes from preferences under "uid", defaulting to
 * an empty string.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Loads either the question list or an answer view for taUid and posts MSG_LOAD_SUCCESS,
 * MSG_LOAD_FAIL or 9999 to activity.handler.
 */
class AnswerTaLoadTask implements Runnable {
    final Activity_Answer_Ta activity;
    AnswerTaLoadTask(Activity_Answer_Ta activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = activity.handler.obtainMessage();
        Bundle data = new Bundle();
        JSONObject json;
        // When taUid is empty the whole body is skipped and no message is posted, so the handler
        // hears nothing for that run.
        int taUidLength = activity.taUid.length();
        try {
            if (taUidLength > 0) {
                if (activity.isAnswerMe) {
                    // isAnswerMe is checked before isAfterAnswer. Here viewAnswer gets taUid first
                    // and the own uid second; the third branch passes the same two ids in the
                    // opposite order.
                    json = new ApiClient(activity).viewAnswer(activity.taUid, activity.preferences.getString("uid", ""));
                } else if (!activity.isAfterAnswer) {
                    json = new ApiClient(activity).getQuestionList(activity.taUid);
                } else {
                    json = new ApiClient(activity).viewAnswer(activity.preferences.getString("uid", ""), activity.taUid);
                }
                if (json.getInt("error") == 0) {
                    message.what = activity.MSG_LOAD_SUCCESS;
                    data.putString("json", json.toString());
                } else {
                    message.what = activity.MSG_LOAD_FAIL;
                }
                // msg is read for both outcomes. If it is absent, the JSONException lands in the
                // catch and 9999 replaces the code chosen above.
                data.putString("msg",json.getString("msg"));
                message.setData(data);
                activity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The 9999 message carries no bundle, so neither json nor msg reaches the handler.
            message.what = 9999;
            activity.handler.sendMessage(message);
        }
    }
}
