package com.prisaria.muzhi.activity;

import android.widget.FrameLayout;

class HeaderScrollListener implements com.d.a.af.b_2 {
	final Activity_WebPage page;
	
	HeaderScrollListener(Activity_WebPage activity){
		this.page=activity;
	}
	
	@Override
	public void a(com.d.a.af animation) {
		float curTranslationY = ((Float) animation.u())
				.floatValue();
		com.d.c.a_2.j(page.toolbarLayout,
				curTranslationY);
		com.d.c.a_2.j(page.webView, curTranslationY);
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) page.webView
				.getLayoutParams();
		// The height offsets the shift so the bottom stays at content height: content 1000, margin
		// 100 and offset -50 give 950.
		layoutParams.height = page.getContentHeight()
				- layoutParams.topMargin - (int) curTranslationY;
		page.webView.requestLayout();

	}
}
