/*
 * Helpers the account tests share. They act on views directly rather than through touch events,
 * and read toasts and started Intents from Robolectric's records.
 */
package com.prisaria.muzhi.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;

import org.robolectric.shadows.ShadowToast;

/** Small steps the account tests share: typing, waiting for the next screen, toasts. */
final class Steps {
	private Steps() {
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		// performClick runs the listener at once, with no layout or touch; an id the activity
		// lacks gives a NullPointerException.
		activity.findViewById(id).performClick();
	}

	/** Waits (running the main looper) for the app to start a screen, and returns its Intent. */
	static Intent awaitStarted() throws Exception {
		final Intent[] started = new Intent[1];
		// The first Intent started, of any kind, ends the wait and is popped from the queue. The
		// array lets the lambda hand it out.
		AppHost.until(() -> (started[0] = AppHost.nextStarted()) != null, 15000);
		return started[0];
	}

	static void assertStarts(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	static void assertToast(Activity activity, int stringId) {
		// Only the latest toast is compared, so an earlier matching toast that has since been
		// replaced fails the check.
		assertEquals(activity.getString(stringId), ShadowToast.getTextOfLatestToast());
	}

	static SharedPreferences prefs(String name) {
		return AppHost.app().getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
