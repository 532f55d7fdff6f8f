/*
 * Applies the results that the question worker threads post, running on the handler's thread. Each
 * message's what is matched against the fragment's codes or 9999. Its Bundle carries msg and,
 * depending on the code, json, index or qid. Nothing is done once the fragment is detached,
 * because its views and activity may be gone.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionHandler extends Handler {
    final MyQuestionsFragment fragment;

    QuestionHandler(MyQuestionsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg){
        if (!fragment.isAdded()){
            return;
        }
        if (msg.what == fragment.loadOkWhat){
            AppUtils.fadeOut(fragment.loadingView);
            // The fresh list is cached before parsing, so the next start can show it at once.
            fragment.preferences.edit().putString("questions", msg.getData().getString("json")).commit();
            fragment.parseQuestions(msg.getData().getString("json"), false);
        }else if (msg.what == fragment.loadFailWhat){
            AppUtils.fadeOut(fragment.loadingView);
            UiUtil.showToastInView(fragment.getActivity(),msg.getData().getString("msg"), fragment.messageContainer);
        }else if (msg.what == fragment.addFailWhat){
            AppUtils.fadeOut(fragment.loadingView);
            UiUtil.showToastInView(fragment.getActivity(),msg.getData().getString("msg"), fragment.messageContainer);
        }else if (msg.what == fragment.addOkWhat){
            AppUtils.fadeOut(fragment.loadingView);
            try {
                JSONObject jobj = new JSONObject(msg.getData().getString("json"));
                // The index is checked against the current size because items may have been
                // removed during the request. The qid replaces the empty placeholder.
                if (msg.getData().getInt("index") < fragment.questions.size()) {
                    fragment.questions.get(msg.getData().getInt("index")).setQid(jobj.getString("qid"));
                }
            }catch(JSONException e){
                e.printStackTrace();
            }

            UiUtil.showToastNoticeInView(fragment.getActivity(), "" + msg.getData().getString("msg"), fragment.messageContainer);
            // The analytics event is recorded only after the server confirms the add.
            MobclickAgent.onEvent(fragment.getActivity(), "my_question_add_success");
        }else if(msg.what == fragment.deleteOkWhat){
            // The item was already removed locally, so success only shows the message and records
            // an event.
            UiUtil.showToastNoticeInView(fragment.getActivity(), msg.getData().getString("msg"), fragment.messageContainer);
            MobclickAgent.onEvent(fragment.getActivity(), "my_question_delete_success");
        }else if(msg.what == fragment.deleteFailWhat){
            UiUtil.showToastInView(fragment.getActivity(), msg.getData().getString("msg"), fragment.messageContainer);
        }else if(msg.what == 9999){
            AppUtils.fadeOut(fragment.loadingView);
        }else if (msg.what == fragment.editOkWhat){
            MobclickAgent.onEvent(fragment.getActivity(), "my_question_edit_success");
        }else if(msg.what == fragment.editFailWhat){

        }
    }
}
