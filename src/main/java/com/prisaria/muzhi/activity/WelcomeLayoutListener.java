package com.prisaria.muzhi.activity;

import android.view.ViewTreeObserver;

import com.prisaria.muzhi.R;

class WelcomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Activity_Welcome welcome;

	WelcomeLayoutListener(Activity_Welcome welcome) {
		this.welcome = welcome;
	}

	/**
	 * Waits for layout so the animations start with measured view sizes, once.
	 */
	@Override
	public void onGlobalLayout() {
		welcome.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
		welcome.startAnimations();
	}
}
