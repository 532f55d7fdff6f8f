/*
 * Slides the profile content and the activity's toolbar together on each frame of an animation,
 * both by the animator's current value. When that value is negative, it also stretches the
 * content's height. It reads the owner fragment's contentView and header height on every frame, so
 * the owner must stay attached to an activity while the animation runs.
 */
package com.prisaria.muzhi.fragment;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.R;

/**
 * Runs on each frame of the toolbar slide and applies the same animated value to the content and
 * the toolbar.
 */
class ProfileToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ProfileFragment owner;

    ProfileToolbarAnimationListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must yield Float values, as one built with ofFloat does, and the value is a
        // vertical offset in pixels.
        float v = (float) animator.getAnimatedValue();

        View actionBar = owner.getActivity().findViewById(R.id.tool_bar);
        ViewHelper.setTranslationY(owner.contentView, v);
        ViewHelper.setTranslationY(actionBar, v);
        // This follows the same height rule as a drag: a negative offset adds its magnitude to the
        // header height.
        if (v<0){
            // The cast requires contentView to sit in a FrameLayout.
            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) owner.contentView.getLayoutParams();
            // Example: v = -40 with a header height of 200 gives a height of 240.
            lp.height = (int) (-v + owner.getHeaderHeight());
            owner.contentView.requestLayout();
        }
    }
}
