// Stand-in for JPush's JPushInterface, with the members the app calls. No push service runs; the
// stand-in keeps only whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	/** Sent to the app's receiver when a notification is opened; EXTRA_EXTRA holds its custom fields as JSON. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean stopped;

	/**
	 * Does nothing, unlike JPush, whose init starts the push service.
	 */
	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debugMode) {
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	// activity statistics of the push SDK: nothing to count here
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Answers the callback on the main looper with 0 (success), as the push server would. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		// Contacts no server and always reports 0; JPush can report error codes.
		new Handler(Looper.getMainLooper()).post(new AliasTagsAnswer(callback, alias, tags));
	}
}
