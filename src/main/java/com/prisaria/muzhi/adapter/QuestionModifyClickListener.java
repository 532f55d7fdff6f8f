package com.prisaria.muzhi.adapter;

import android.view.View;

class QuestionModifyClickListener implements View.OnClickListener {
    final MyQuestionAdapter adapter;
    final int position;

    QuestionModifyClickListener(MyQuestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Looks up the question at the position from bind time and passes its qid. The
        // listener must be non-null.
        adapter.listener.onQuestionModify(adapter.questions.get(position).getQid());
    }
}
