/*
 * Runs on a worker thread to create a question on the server and reports back to the fragment's
 * handler. On error code 0 it posts addOkWhat with the first element of the returned questions
 * array as JSON, plus the list index it was given. Otherwise it posts addFailWhat. Both carry the
 * server's msg. Any exception posts what 9999 with no data.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class AddQuestionTask implements Runnable {
    final MyQuestionsFragment fragment;
    final String title;
    final String reminder;
    final int index;


    AddQuestionTask(MyQuestionsFragment fragment, String title, String reminder, int index) {
        this.fragment = fragment;
        this.title = title;
        this.reminder = reminder;
        this.index = index;
    }


    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            ApiClient apiClient = new ApiClient(fragment.getActivity());
            JSONObject jobj = apiClient.addQuestion(title, reminder);
            if (jobj.getInt("error") == 0){
                msg.what = fragment.addOkWhat;
                // Only the first entry is forwarded; the handler reads its qid from it.
                data.putString("json", jobj.getJSONArray("questions").get(0).toString());
                data.putInt("index", index);
            }else{
                msg.what = fragment.addFailWhat;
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
