/*
 * Confirms a deletion. It drops the matching question from the fragment's list, updates the
 * adapter, then starts the server delete.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

import com.prisaria.muzhi.bean.Question;

/**
 * Removes only the first item whose qid matches, then asks the server. The request is sent
 * even when nothing matched.
 */
class DeleteQuestionConfirmListener implements DialogInterface.OnClickListener {
    final MyQuestionsFragment fragment;
    final String qid;

    DeleteQuestionConfirmListener(MyQuestionsFragment fragment, String qid) {
        this.fragment = fragment;
        this.qid = qid;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for(int i=0;i<fragment.questions.size();i++){
            Question question = fragment.questions.get(i);
            if (question.getQid().equals(this.qid)){
                // Adapter positions are list index plus one, and the removal is announced before
                // the list itself changes.
                fragment.adapter.notifyItemRemoved(i+1);
                fragment.questions.remove(question);
                fragment.adapter.notifyItemChanged(0);
                // Rebinds the rows from the removed position onward so they show their new places.
                fragment.adapter.notifyItemRangeChanged(i+1,fragment.questions.size() - i +1);
                break;
            }
        }
        fragment.deleteQuestion(qid);
    }
}
