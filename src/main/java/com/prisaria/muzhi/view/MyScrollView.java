/*
 * Scroll view built on ParallaxObservableScrollView that reports each new vertical offset to an
 * optional listener. The report happens after the superclass has handled the scroll change.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.util.AttributeSet;

public class MyScrollView extends ParallaxObservableScrollView {
	
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	/**
	 * This holds a single listener. Setting another replaces it, and null stops the reports.
	 */
	private OnScrollListener scrollListener;
	
	
	public MyScrollView(Context context) {
		this(context, null);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	@Override
	public int computeVerticalScrollRange() {
		// Returns the superclass value unchanged, exposed as public.
		return super.computeVerticalScrollRange(); 
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// Only the new top offset t is passed on; the horizontal offset and the old values are
			// dropped.
			scrollListener.onScroll(t);
		}
	}

}
