package com.prisaria.muzhi.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.anim.animation.ValueAnimator2;
import com.anim.view.ViewUtil;
import com.prisaria.muzhi.R;

/**
 * Applies each frame of the toolbar animation, keeping toolbar and content in step.
 */
class ToolbarAnimationListener implements ValueAnimator2.AnimatorUpdateListener{

	final MessageCenterFragment fragment;
	
	ToolbarAnimationListener(MessageCenterFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator2 animation) {
		float translationY = (Float) animation.getAnimatedValue();
		View toolbarView = fragment.getActivity().findViewById(R.id.tool_bar);
		ViewUtil.setTranslationY(fragment.scrollView, translationY);
		ViewUtil.setTranslationY(toolbarView, translationY);
		// Only a negative offset resizes the content. At 0 the height from the last negative frame
		// is kept.
		if (translationY < 0) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fragment.scrollView
					.getLayoutParams();
			lp.height = (int) (-translationY + fragment
					.getAvailableHeight());
			fragment.scrollView.requestLayout();
		}
	}

}
