/*
 * Shared helpers for the Robolectric tests and the start runner. They start a local backend server
 * whose base URL the app reads from a system property, and launch activities or follow the Intents
 * the app starts. They draw frames and idle the main looper so animations and posted work run, and
 * poll until results from the app's worker threads appear. Tests call backend() first because
 * signIn() needs the server it creates, and offline() must come before online(), which restores
 * what offline() saved. The dialog and toast helpers read Robolectric's record of the latest
 * dialog and toast.
 */
package com.prisaria.muzhi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The host's part for the tests and the start: the backend stand-in, launching the activities
 * that the app starts, frames drawn on the main looper, waiting for the app's worker threads, and
 * the steps the tests share (sign-in, network, toasts, dialogs, drawer rows).
 */
public final class AppHost {
	/**
	 * Null until the first backend() call; signIn() dereferences it, so backend() must run before
	 * it.
	 */
	private static BackendServer server;
	/**
	 * Saved by offline() and put back by online(). It is null until offline() runs, so online()
	 * called first would set no active network.
	 */
	private static NetworkInfo network;

	private AppHost() {
	}

	/**
	 * Starts the backend stand-in once per sandbox and points the app at it. Each test starts here, so
	 * the share listeners that screens of earlier tests left on the shared UMeng service go too.
	 */
	public static synchronized BackendServer backend() {
		// The server is created only on the first call; later calls in the same sandbox return
		// that same object.
		if (server == null) {
			server = BackendServer.start(0);
		}
		// Each Robolectric sandbox has its own AppHost and server; the property is the JVM's.
		System.setProperty("muzhi.api.url", server.baseUrl());
		dropShareListeners();
		return server;
	}

	/** Screens that earlier tests left open keep their share listeners on the shared service. */
	public static void dropShareListeners() {
		SocializeConfig config = UMServiceFactory.getUMSocialService("com.umeng.share").getConfig();
		for (SocializeListeners.SnsPostListener listener : config.getShareListeners()) {
			config.unregisterLisreners(listener);
		}
	}

	/**
	 * setup() creates, starts and resumes the activity and makes it visible, so its views are laid
	 * out when this returns. Tests pass a null intent for screens that need no extras.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next Intent the app started, or null. */
	public static Intent nextStarted() {
		// Each call removes the Intent it returns from the application's queue, so two calls see
		// two different Intents. routed() and StartTest rely on this to tell whether a second
		// screen was started.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches what the app asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		// The class is loaded by the name in the Intent's component, so the Intent must be
		// explicit; a null component throws.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** Draws frames of the activity for the given time, so view animations run. */
	public static void frames(Activity activity, long millis) {
		// The 360x640 bitmap is only a drawing target, and nothing reads it back.
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Steps are 16 ms, about one frame at 60 Hz, and the loop runs while t is below millis. So
		// millis 0 draws nothing, 16 draws one frame, and 20 draws two (t = 0 and t = 16).
		for (long t = 0; t < millis; t += 16) {
			// Advances the looper's clock by 16 ms and runs what is due, then draws, so animations
			// that advance while drawing make progress.
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			View decor = activity.getWindow().getDecorView();
			decor.draw(canvas);
		}
	}

	/** A finger on the activity's window: the action at (x, y) in window pixels, then a frame. */
	public static void touch(Activity activity, int action, int x, int y) {
		// Down time and event time are both the current uptime; the last argument is the meta
		// state, 0 for no modifier keys.
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// A frame after each event lets views redraw and run anything the touch posted.
		frames(activity, 16);
	}

	/** A finger tap on the middle of the view, through the activity's window. */
	public static void tap(Activity activity, View view) {
		int[] at = new int[2];
		// Coordinates are in window pixels, as dispatchTouchEvent expects them. For example, a
		// 100x40 view at (20, 300) is tapped at (70, 320).
		view.getLocationInWindow(at);
		int x = at[0] + view.getWidth() / 2, y = at[1] + view.getHeight() / 2;
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** A finger that is down at (x, fromY) moves to toY in 10-px steps, a frame each. */
	public static void slide(Activity activity, int x, int fromY, int toY) {
		// Each step moves at most 10 px toward toY, so the last step can be shorter: from 0 to 25
		// the moves go to 10, 20 and 25. An equal fromY and toY sends nothing. Only MOVE events
		// are sent, so the caller sends DOWN before and UP after.
		for (int y = fromY; y != toY;) {
			y += Integer.signum(toY - y) * Math.min(10, Math.abs(toY - y));
			touch(activity, MotionEvent.ACTION_MOVE, x, y);
		}
	}

	/** Runs the main looper until the condition holds (the app's threads post back to it). */
	public static void until(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		// The deadline is wall-clock time because the app's worker threads run in real time, not
		// on the looper's clock.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			// The condition is checked before the deadline, so one already true returns even with
			// a timeout of 0. An exception from call() passes straight to the caller.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs the callbacks that worker threads posted to the main thread. The short
			// sleep gives those threads time to finish their work.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		// One more idle after success runs anything posted along with the result that made the
		// condition true.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static void screenshot(Activity activity, File out) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Math.max(1, ...) keeps the bitmap size legal when the window has not been laid out and
		// measures 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		out.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(out);
		try {
			// PNG is lossless, so the quality argument has no effect; the finally block closes the
			// stream even if compress fails.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
	}

	public static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs uid in as a log-in leaves it: not a guest, a session the backend knows. Returns the account prefs. */
	public static SharedPreferences signIn(String uid) {
		// commit() writes synchronously, so the app sees these values as soon as this returns. The
		// session id comes from the server for this uid.
		SharedPreferences prefs = app().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
		prefs.edit().putBoolean("isGuest", false).putString("uid", uid).putString("api_session_id", server.newSession(uid)).commit();
		return prefs;
	}

	/** Takes the network away; online() brings it back. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so online() can restore it. Calling offline() twice saves
		// null, and online() would then leave the network off.
		network = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
	}

	public static void online() {
		Shadows.shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	/** Draws frames of the screen until it starts another; that Intent, or null after about millis. */
	public static Intent routed(Activity screen, long millis) {
		Intent next = null;
		// Stops at the first started Intent or once millis is used up, in 16 ms steps; 4800 allows
		// at most 300 frames. The returned Intent has already been taken off the queue.
		for (long t = 0; t < millis && next == null; t += 16) {
			frames(screen, 16);
			next = nextStarted();
		}
		return next;
	}

	/** Waits for the app to start the named screen (others it starts are passed over). */
	public static Intent awaitStarted(String simpleName) throws Exception {
		final Intent[] found = new Intent[1];
		until(() -> {
			Intent next = nextStarted();
			// The match needs a dot before the simple name, so "Activity_Talking" does not match a
			// class named FooActivity_Talking. Intents that don't match are still popped and lost.
			if (next != null && next.getComponent().getClassName().endsWith("." + simpleName)) {
				found[0] = next;
			}
			// The one-slot array carries the match out of the lambda, which can only capture
			// effectively final locals; once set, it stays set.
			return found[0] != null;
		}, 10000);
		return found[0];
	}

	/** Waits for a toast with this text (the server's answers arrive on a worker thread). */
	public static void awaitToast(String text) throws Exception {
		// Only the latest toast is compared, so if another toast replaces the wanted one between
		// polls, this fails after 15 s.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
	}

	/** Runs the action and waits for the new dialog it shows. */
	public static AlertDialog dialogAfter(Runnable action) throws Exception {
		// The dialog shown before the action is kept so that a dialog already open is not taken
		// for the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		action.run();
		until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 10000);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the latest dialog (support or framework AlertDialog) and runs what it posts. */
	public static void press(int button) {
		// The looper is idled before and after the click, so both the earlier step's queued work
		// and what the click posts have run.
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		(d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((android.app.AlertDialog) d).getButton(button)).performClick();
		ShadowLooper.idleMainLooper();
	}

	public static void confirm() {
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps an item of the latest dialog's list. */
	public static void choose(int item) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
	}

	/** Taps the drawer's row and returns the screen it shows. */
	public static Fragment openRow(Activity_Drawer drawer, int row) {
		// The row's view is built from the adapter only so performItemClick has a view to pass;
		// position and id are both row.
		ListView list = (ListView) drawer.findViewById(R.id.drawer_list_view);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		// 400 ms of looper time lets the fragment change and the drawer's close run before the
		// content frame is read.
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** A small PNG in the cache dir, as a photo picker hands one over. */
	public static File png(String name) throws Exception {
		// A 4x4 bitmap is enough for a valid PNG; an existing file of that name is overwritten,
		// and try-with-resources closes the stream.
		File file = new File(app().getCacheDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
