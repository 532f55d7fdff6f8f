package com.prisaria.muzhi.animation2;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;

/**
 * Attached to the add animations. When one ends, it drops the holder from pendingAdditions.
 */
class RemoveAnimatorListener implements Animator.AnimatorListener {
    final RecyclerView.ViewHolder holder;
    final SlideItemAnimator animator;

    RemoveAnimatorListener(SlideItemAnimator owner, RecyclerView.ViewHolder holder) {
        this.animator = owner;
        this.holder = holder;
    }

    public void onAnimationStart(Animator animation) {

    }

    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the holder is removed in both
        // cases.
        this.animator.pendingAdditions.remove(this.holder);
    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }
}
