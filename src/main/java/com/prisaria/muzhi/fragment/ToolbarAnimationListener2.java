package com.prisaria.muzhi.fragment;

import android.view.View;

import com.prisaria.muzhi.R;

/**
 * Runs on each frame of the toolbar slide and applies the same animated value to the content and
 * the toolbar.
 */
class ToolbarAnimationListener2 implements com.d.a.af.b_2 {
    final ProfileFragment owner;

    ToolbarAnimationListener2(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.d.a.af animator) {
        float v = (float) animator.u();

        View actionBar = owner.getActivity().findViewById(R.id.tool_bar);
        com.d.c.a_2.j(owner.contentView, v);
        com.d.c.a_2.j(actionBar, v);
        // This follows the same height rule as a drag: a negative offset adds its magnitude to the
        // header height.
        if (v<0){
            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) owner.contentView.getLayoutParams();
            lp.height = (int) (-v + owner.getHeaderHeight());
            owner.contentView.requestLayout();
        }
    }
}
