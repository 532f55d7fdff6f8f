/*
 * Runs on a worker thread to delete one question on the server, then reports to the fragment's
 * handler. It posts deleteOkWhat with the qid on error code 0 and deleteFailWhat otherwise, each
 * with the server's msg. Any exception, such as a missing key in the reply, posts what 9999
 * without data. The local list was already changed before this runs, so a failure only shows a
 * toast.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class DeleteQuestionTask implements Runnable {
    final MyQuestionsFragment fragment;
    final String qid;

    DeleteQuestionTask(MyQuestionsFragment fragment, String qid) {
        this.fragment = fragment;
        this.qid = qid;
    }

    @Override
    public void run() {
        Message msg = fragment.handler.obtainMessage();
        Bundle data = new Bundle();
        try {
            ApiClient apiClient = new ApiClient(fragment.getActivity());
            JSONObject jobj = apiClient.deleteQuestion(qid);
            int error = jobj.getInt("error");
            Logger.json(jobj.toString());
            if (error == 0){
                msg.what = fragment.deleteOkWhat;
                data.putString("qid", qid);
            }else{
                msg.what = fragment.deleteFailWhat;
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
