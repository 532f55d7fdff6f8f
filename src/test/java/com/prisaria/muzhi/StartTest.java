/*
 * Checks that application start-up has created its activity manager and notification manager. It
 * then launches the welcome screen for a stored non-guest account and asserts that the screen
 * starts the drawer exactly once and finishes. The version text on the splash and the absent
 * inspector are checked along the way.
 */
package com.prisaria.muzhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.stetho.inspector.elements.android.ActivityTracker;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Welcome;
import com.prisaria.muzhi.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J1, J2: the application starts and the welcome screen routes on once, by the stored session
 * (a guest's route to log-in is the start of LoginTest's first test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void withSessionGoesToDrawerOnce() {
		assertNotNull(((MyApplication) AppHost.app()).getActivityManager());
		assertNotNull(AppConfig.notificationManager);
		// Only isGuest is written; this test stores no uid or session and starts no backend.
		AppHost.app().getSharedPreferences(AppConfig.ACCOUNT_KEY, 0).edit().putBoolean("isGuest", false).commit();
		Activity_Welcome welcome = AppHost.launch(Activity_Welcome.class, new Intent(Intent.ACTION_MAIN));
		assertEquals("V2.1.2", ((TextView) welcome.findViewById(R.id.splash_version)).getText().toString());
		assertNull("a build that isn't debuggable starts no inspector", ActivityTracker.get().tryGetTopActivity());
		// routed() pops the first Intent. The extra 500 ms of frames and the nextStarted() check
		// that follows prove that no second Intent was queued.
		Intent next = AppHost.routed(welcome, 4800);
		AppHost.frames(welcome, 500);
		assertNull("routes on once", AppHost.nextStarted());
		assertTrue(welcome.isFinishing());
		assertEquals(Activity_Drawer.class.getName(), next.getComponent().getClassName());
	}
}
