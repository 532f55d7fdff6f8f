package com.prisaria.muzhi.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;

import org.robolectric.shadows.ShadowToast;

/** Small steps the account tests share: typing, waiting for the next screen, toasts, the network. */
final class Steps {
	private Steps() {
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Waits (running the main looper) for the app to start a screen, and returns its Intent. */
	static Intent awaitStarted() throws Exception {
		final Intent[] started = new Intent[1];
		AppHost.until(() -> (started[0] = AppHost.nextStarted()) != null, 15000);
		return started[0];
	}

	static void assertStarts(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	/** Waits for a toast with this text (the server's answers arrive on a worker thread). */
	static void awaitToast(String text) throws Exception {
		AppHost.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
	}

	static void assertToast(Activity activity, int stringId) {
		assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
	}

	/** Runs the step with no active network, then brings the network back. */
	static void offline(Runnable step) {
		ConnectivityManager cm = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			step.run();
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
		}
	}

	static SharedPreferences prefs(String name) {
		return AppHost.app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
