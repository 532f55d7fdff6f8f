/*
 * When the welcome animation ends, opens the drawer screen if the stored isGuest flag is false,
 * otherwise the login screen, and finishes the welcome page either way.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.view.animation.Animation;

class WelcomeAnimationListener implements Animation.AnimationListener {
	final Activity_Welcome welcome;

	WelcomeAnimationListener(Activity_Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Simply proceed to the next Activity, finish itself
		welcome.guestMode = welcome.prefs.getBoolean("isGuest",
				true);

		// isGuest defaults to true, so with no stored flag the login screen opens.
		if (!welcome.guestMode) {
			Intent intent = new Intent(welcome,
					Activity_Drawer.class);
			welcome.startActivity(intent);
			welcome.app.getActivityManager()
					.finishActivity(welcome);
		} else {
			Intent intent = new Intent(welcome,
					Activity_Login.class);
			welcome.startActivity(intent);
			welcome.app.getActivityManager()
					.finishActivity(welcome);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
