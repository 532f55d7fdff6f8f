package com.prisaria.muzhi.adapter;

import android.view.View;

class QuestionDeleteClickListener implements View.OnClickListener {
    final QuestionAdapter2 adapter;
    final int position;

    QuestionDeleteClickListener(QuestionAdapter2 theAdapter,int i) {
        adapter = theAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Looks up the question at the position from bind time and passes its qid to
        // onQuestionDelete.
        adapter.listener.onQuestionDelete(adapter.questions.get(position).getQid());
    }
}
