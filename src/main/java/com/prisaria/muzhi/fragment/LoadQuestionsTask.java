/*
 * Fetches the user's question list on a worker thread, using the uid saved in preferences, or "0"
 * when none is stored. On error code 0 it posts loadOkWhat with the questions array serialized to
 * a string, which the handler caches and parses. Otherwise it posts loadFailWhat. Both carry the
 * server's msg, and any exception posts what 9999.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class LoadQuestionsTask implements Runnable {
    final MyQuestionsFragment fragment;

    LoadQuestionsTask(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            ApiClient apiClient = new ApiClient(fragment.getActivity());
            JSONObject jobj = apiClient.getQuestionList(fragment.preferences.getString("uid", "0"));
            if (jobj.getInt("error") == 0){
                msg.what = fragment.loadOkWhat;
                data.putString("json", jobj.getJSONArray("questions").toString());
            }else{
                msg.what = fragment.loadFailWhat;
            }
            data.putString("msg", jobj.getString("msg"));
            msg.setData(data);
            fragment.handler.sendMessage(msg);
        }catch(Exception e){
            e.printStackTrace();
            msg.what = 9999;
            fragment.handler.sendMessage(msg);
        }
    }
}
