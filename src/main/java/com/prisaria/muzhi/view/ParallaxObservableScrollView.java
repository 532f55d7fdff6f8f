/*
 * A scroll view that moves a chosen header image down by half the scroll distance, so on screen
 * the image rises at half the speed of the content.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

/**
 * An ObservableScrollView whose header image scrolls at half the speed of the content, so the
 * content slides over it.
 */
public class ParallaxObservableScrollView extends ObservableScrollView {

	private ImageView parallaxImageView;

	public ParallaxObservableScrollView(Context context) {
		super(context);
	}

	public ParallaxObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ParallaxObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageViewToParallax(ImageView imageView) {
		this.parallaxImageView = imageView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (parallaxImageView != null) {
			// Example: scrolling to t = 200 moves the image down 100, so it rises 100 on screen
			// while the content rises 200.
			parallaxImageView.setTranslationY(t / 2f);
		}
	}
}
