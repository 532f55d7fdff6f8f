package com.prisaria.muzhi.adapter;

import android.view.View;

class QuestionDeleteClickListener implements View.OnClickListener {
    final MyQuestionAdapter adapter;
    final int position;

    QuestionDeleteClickListener(MyQuestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Looks up the question at the position from bind time and passes its qid to
        // onQuestionDelete.
        adapter.listener.onQuestionDelete(adapter.questions.get(position).getQid());
    }
}
