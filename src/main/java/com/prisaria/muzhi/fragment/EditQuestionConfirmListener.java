/*
 * Confirms the edit dialog. With a non-empty trimmed title, it writes the new title and reminder
 * into the matched question, refreshes its row and sends the edit to the server. An empty title
 * only shows a toast.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisaria.muzhi.bean.Question;
import com.prisaria.muzhi.util.UiUtil;

class EditQuestionConfirmListener implements DialogInterface.OnClickListener {
    final MyQuestionsFragment fragment;
    final EditText titleInput;
    final EditText reminderInput;
    final Question question;
    final String qid;

    EditQuestionConfirmListener(MyQuestionsFragment fragment, EditText titleInput, EditText reminderInput, Question question, String qid) {
        this.fragment = fragment;
        this.titleInput = titleInput;
        this.reminderInput = reminderInput;
        this.question = question;
        this.qid = qid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = "" + titleInput.getText().toString().trim();
        String reminder = "" + reminderInput.getText().toString().trim();
        if (title == null || "".equals(title)){
            UiUtil.showToastInView(fragment.getActivity(),"问题题目不能为空", fragment.messageContainer);
        }else{
            if (question != null) {
                question.setTips(reminder);
                question.setTitle(title);
            }
            // The row position is list index plus one. When question is null, indexOf gives -1, so
            // position 0 is refreshed instead.
            fragment.adapter.notifyItemChanged(fragment.questions.indexOf(question) + 1);
            // The request uses the stored qid even when no local item matched.
            fragment.editQuestion(qid,title,reminder);
        }
    }
}
