/*
 * Sends the trimmed text of the input field through FeedbackFragment.sendFeedback and ignores
 * empty or whitespace-only input.
 */
package com.prisaria.muzhi.fragment;

import android.view.View;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackSubmitListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String content = fragment.feedbackEdit.getText().toString().trim();

        if (!content.equals("")) {
            fragment.sendFeedback(content);
        }
    }
}
