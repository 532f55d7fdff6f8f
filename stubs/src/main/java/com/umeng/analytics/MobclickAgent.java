// Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): nothing is sent anywhere;
// events and error reports are kept in memory so that tests can read them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

	private static final List<String> events = new ArrayList<String>();
	private static final List<String> errors = new ArrayList<String>();

	public static synchronized void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static synchronized void onEvent(Context context, String eventId, Map<String, String> attributes) {
		events.add(eventId);
	}

	public static synchronized void reportError(Context context, String error) {
		errors.add(error);
	}

	// page and session tracking have no effect here
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}

	/** Test hook: the event ids recorded so far, oldest first. */
	public static synchronized List<String> getEventsForTest() {
		return new ArrayList<String>(events);
	}

	/** Test hook: the error texts reported so far, oldest first. */
	public static synchronized List<String> getErrorsForTest() {
		return new ArrayList<String>(errors);
	}

	/** Test hook: forgets the recorded events and errors. */
	public static synchronized void clearForTest() {
		events.clear();
		errors.clear();
	}
}
