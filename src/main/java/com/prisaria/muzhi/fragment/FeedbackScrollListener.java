package com.prisaria.muzhi.fragment;

import android.view.View;

class FeedbackScrollListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    FeedbackScrollListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Calls smoothScrollToPosition with the current item count, as parseFeedbacks does after page 1.
        fragment.feedbackList.smoothScrollToPosition(fragment.feedbacks.size());
    }
}
