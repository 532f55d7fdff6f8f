/*
 * Applies each value of the animator started by MessageCenterFragment.animateToolbar to both the
 * pager container and the activity's toolbar, so that the two slide together.
 */
package com.prisaria.muzhi.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.R;

class ToolbarAnimationListener implements ValueAnimator.AnimatorUpdateListener{

	final MessageCenterFragment fragment;
	
	ToolbarAnimationListener(MessageCenterFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float translationY = (Float) animation.getAnimatedValue();
		View toolbarView = fragment.getActivity().findViewById(R.id.tool_bar);
		ViewHelper.setTranslationY(fragment.scrollView, translationY);
		ViewHelper.setTranslationY(toolbarView, translationY);
		// While shifted up, the container grows by the shift so that its bottom still reaches the
		// screen. For example, -56 with an available height of 920 gives 976.
		if (translationY < 0) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fragment.scrollView
					.getLayoutParams();
			lp.height = (int) (-translationY + fragment
					.getAvailableHeight());
			fragment.scrollView.requestLayout();
		}
	}

}
