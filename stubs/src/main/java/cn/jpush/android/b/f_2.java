// Stand-in for JPush (cn.jpush.android.api.JPushInterface), under the obfuscated name and method
// names the app uses. No push service runs; the stand-in keeps the state the app sets: started,
// stopped, alias and tags.
//   a(Context) = init, a(boolean) = setDebugMode, b(Context) = resumePush, c(Context) = stopPush,
//   d(Context) = isPushStopped, h(Context) = onResume, i(Context) = onPause,
//   a(Context, String, Set, h) = setAliasAndTags.
package cn.jpush.android.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class f_2 {

	private static boolean initialized;
	private static boolean stopped;
	private static String alias;
	private static Set<String> tags = new LinkedHashSet<String>();

	public static synchronized void a(Context context) {
		initialized = true;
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

	/** Stores alias and tags and answers the callback on the main looper with 0 (success). */
	public static synchronized void a(Context context, String newAlias, Set<String> newTags, h callback) {
		alias = newAlias;
		tags = new LinkedHashSet<String>(newTags);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new AliasTagsAnswer(callback, alias, new LinkedHashSet<String>(tags)));
		}
	}

	/** Test hook: whether init was called. */
	public static synchronized boolean isInitializedForTest() {
		return initialized;
	}

	/** Test hook: the alias last set, or null. */
	public static synchronized String getAliasForTest() {
		return alias;
	}

	/** Test hook: the tags last set. */
	public static synchronized Set<String> getTagsForTest() {
		return new LinkedHashSet<String>(tags);
	}
}
