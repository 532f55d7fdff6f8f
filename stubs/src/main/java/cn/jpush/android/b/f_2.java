// Stand-in for JPush (cn.jpush.android.api.JPushInterface), under the obfuscated name and method
// names the app uses. No push service runs; the stand-in keeps only whether push is stopped.
//   a(Context) = init, a(boolean) = setDebugMode, b(Context) = resumePush, c(Context) = stopPush,
//   d(Context) = isPushStopped, h(Context) = onResume, i(Context) = onPause,
//   a(Context, String, Set, h) = setAliasAndTags; the action and extra names of an opened notification.
package cn.jpush.android.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class f_2 {

	/** Sent to the app's receiver when a notification is opened; EXTRA_EXTRA holds its custom fields as JSON. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean stopped;

	public static void a(Context context) {
	}

	public static void a(boolean debugMode) {
	}

	public static synchronized void b(Context context) {
		stopped = false;
	}

	public static synchronized void c(Context context) {
		stopped = true;
	}

	public static synchronized boolean d(Context context) {
		return stopped;
	}

	// activity statistics of the push SDK: nothing to count here
	public static void h(Context context) {
	}

	public static void i(Context context) {
	}

	/** Answers the callback on the main looper with 0 (success), as the push server would. */
	public static void a(Context context, String alias, Set<String> tags, h callback) {
		new Handler(Looper.getMainLooper()).post(new AliasTagsAnswer(callback, alias, tags));
	}
}
