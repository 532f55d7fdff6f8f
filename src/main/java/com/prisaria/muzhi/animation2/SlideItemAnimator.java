/*
 * Animates RecyclerView rows so that new rows slide in from the left and removed rows slide out to
 * the right, fading as they go and staggered by layout position. animateAdd and animateRemove only
 * queue holders into pendingAdditions and pendingRemovals. runPendingAnimations then starts one
 * 300 ms AnimatorSet for each queued holder. A holder stays in its list while it animates and
 * leaves it only when RemoveAnimatorListener sees its set end, so the two lists are the state that
 * isRunning reads.
 */
package com.prisaria.muzhi.animation2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * RecyclerView动画，侧滑删除
 */
public class SlideItemAnimator extends SimpleItemAnimator {
    /**
     * A holder is added once for each animateRemove call. runPendingAnimations does not clear this
     * list, so only the holder's listener takes it out.
     */
    List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();

    @Override
    public void runPendingAnimations() {
        if (!this.pendingAdditions.isEmpty()) {
            Iterator<RecyclerView.ViewHolder> iterator = this.pendingAdditions.iterator();
            while(iterator.hasNext()) {
                RecyclerView.ViewHolder holder = iterator.next();
                View view = holder.itemView;
                view.setPivotX((float)(view.getMeasuredWidth()/2));
                view.setPivotY((float)(view.getMeasuredHeight()/2));
                AnimatorSet animatorSet = new AnimatorSet();
                // The row slides from one full measured width off the left edge back to rest,
                // while alpha fades from its current value (0, set in animateAdd) to 1. For a
                // width of 1080 px, translationX runs from -1080 to 0.
                animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "translationX", new float[]{(float)(-view.getMeasuredWidth()), 0.0F}), ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 1.0F})});
                animatorSet.setTarget(view);
                animatorSet.setDuration(300L);
                // Both kinds of set use a 300 ms accelerate-decelerate curve, so a row at layout
                // position 10 waits 300 ms and finishes 600 ms after the call.
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // The delay is holder.getLayoutPosition() times 30 ms. For example, 4 gives 1200 / 10 = 120 ms.
                animatorSet.setStartDelay((long)(holder.getLayoutPosition() * 300 / 10));
                animatorSet.addListener(new RemoveAnimatorListener(this, holder));
                animatorSet.start();
            }
        }

        if (!this.pendingRemovals.isEmpty()) {
            Iterator<RecyclerView.ViewHolder> iterator = this.pendingRemovals.iterator();
            while(iterator.hasNext()) {
                RecyclerView.ViewHolder holder = iterator.next();
                View view = holder.itemView;
                view.setPivotX((float)(view.getMeasuredWidth()/2));
                view.setPivotY((float)(view.getMeasuredHeight()/2));
                AnimatorSet animatorSet = new AnimatorSet();
                // This mirrors the add case: translationX goes from 0 to the full width, which
                // pushes the row off the right edge, and alpha goes from its current value to 0.
                animatorSet.playTogether(new Animator[]{ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0F, (float)(view.getMeasuredWidth())}), ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 0.0F})});
                animatorSet.setTarget(view);
                animatorSet.setDuration(300L);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.setStartDelay((long)(holder.getLayoutPosition() * 300 / 10));
                // The same listener drops a removal from pendingRemovals when its animation ends.
                animatorSet.addListener(new RemoveAnimatorListener(this, holder));
                animatorSet.start();
            }
        }
    }
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // The holder stays queued until its slide-out ends, and isRunning reports true during that
        // time.
        this.pendingRemovals.add(holder);
        // Returning true requests a runPendingAnimations call, which starts the slide-out.
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Returning false queues nothing, so this class gives moved rows no animation.
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Hiding the row first keeps it invisible during its start delay, and runPendingAnimations
        // reads this 0 as the fade's start value. ArrayList.add returns true, which requests
        // runPendingAnimations.
        holder.itemView.setAlpha(0.0F);
        return this.pendingAdditions.add(holder);
    }


    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void endAnimations() {

    }

    @Override
    public boolean isRunning() {
        // Holders leave the lists only when their animation ends. So this is true for holders
        // still waiting to start, holders waiting out their delay and holders still animating.
        return !this.pendingAdditions.isEmpty() ||
                !this.pendingRemovals.isEmpty();
    }

}
