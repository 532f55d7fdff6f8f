package com.prisaria.muzhi.activity;

import android.view.ViewTreeObserver;

class WelcomeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final Activity_Welcome welcome;

	WelcomeLayoutListener(Activity_Welcome welcome) {
		this.welcome = welcome;
	}

	/**
	 * Waits for layout so the animations start with measured view sizes.
	 */
	@Override
	public void onGlobalLayout() {
		welcome.startAnimations();
	}
}
