package com.prisaria.muzhi.adapter;

import android.view.View;

class QuestionModifyClickListener implements View.OnClickListener {
    final QuestionAdapter2 adapter;
    final int position;

    QuestionModifyClickListener(QuestionAdapter2 theAdapter,int i) {
        adapter = theAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // Looks up the question at the position from bind time and passes its qid. The
        // listener must be non-null.
        adapter.listener.onQuestionModify(adapter.questions.get(position).getQid());
    }
}
