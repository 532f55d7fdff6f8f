/*
 * Runs on a worker thread to send an edited title and reminder for one qid and logs the reply
 * JSON. It posts editOkWhat with the qid on error code 0, or editFailWhat otherwise, both with the
 * server's msg. Any exception posts what 9999 without data. The confirm listener has already
 * updated the local item, so the reply does not change the list.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class EditQuestionTask implements Runnable {
    final MyQuestionsFragment fragment;
    final String qid;
    final String title;
    final String reminder;

    EditQuestionTask(MyQuestionsFragment fragment, String qid, String title, String reminder) {
        this.fragment = fragment;
        this.qid = qid;
        this.title = title;
        this.reminder = reminder;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            ApiClient apiClient = new ApiClient(fragment.getActivity());
            JSONObject jobj = apiClient.editQuestion(qid,title,reminder);
            int error = jobj.getInt("error");
            Logger.json(jobj.toString());
            if (error == 0){
                msg.what = fragment.editOkWhat;
                data.putString("qid", qid);
            }else{
                msg.what = fragment.editFailWhat;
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
