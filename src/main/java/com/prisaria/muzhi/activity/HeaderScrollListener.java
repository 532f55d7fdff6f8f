/*
 * Animation step for the web page's header. Each frame moves the toolbar and the web view by the
 * same vertical offset and resizes the web view so its bottom stays at the content edge.
 */
package com.prisaria.muzhi.activity;

import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class HeaderScrollListener implements ValueAnimator.AnimatorUpdateListener {
	final Activity_WebPage page;
	
	HeaderScrollListener(Activity_WebPage activity){
		this.page=activity;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float curTranslationY = ((Float) animation.getAnimatedValue())
				.floatValue();
		ViewHelper.setTranslationY(page.toolbarLayout,
				curTranslationY);
		ViewHelper.setTranslationY(page.webView, curTranslationY);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) page.webView
				.getLayoutParams();
		// For example, with content height 1000, top margin 56 and offset −56, the height is 1000
		// − 56 + 56 = 1000.
		layoutParams.height = page.getContentHeight()
				- layoutParams.topMargin - (int) curTranslationY;
		page.webView.requestLayout();

	}
}
