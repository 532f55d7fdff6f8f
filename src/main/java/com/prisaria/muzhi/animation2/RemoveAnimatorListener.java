package com.prisaria.muzhi.animation2;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;

/**
 * Attached to the add and remove animations. When one ends, it drops the holder from its queue
 * and reports the finish to the RecyclerView.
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
        // cases. A removed view is put back in place before its holder goes back to the pool.
        if (this.animator.pendingAdditions.remove(this.holder)) {
            this.animator.dispatchAddFinished(this.holder);
        } else if (this.animator.pendingRemovals.remove(this.holder)) {
            this.holder.itemView.setTranslationX(0.0F);
            this.holder.itemView.setAlpha(1.0F);
            this.animator.dispatchRemoveFinished(this.holder);
        }
    }

    public void onAnimationCancel(Animator animation) {

    }

    public void onAnimationRepeat(Animator animation) {

    }
}
