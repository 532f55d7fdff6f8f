/*
 * Forwards a tap on the add button to the fragment, which then opens the dialog for entering a new
 * question.
 */
package com.prisaria.muzhi.fragment;

import android.view.View;

class AddQuestionClickListener implements View.OnClickListener {
    final MyQuestionsFragment fragment;

    AddQuestionClickListener(MyQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showAddDialog();
    }
}
