package com.prisaria.muzhi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The host's part for the tests and the start: the backend stand-in, launching the activities
 * that the app starts, frames drawn on the main looper, waiting for the app's worker threads.
 */
public final class AppHost {
	private static BackendServer server;

	private AppHost() {
	}

	/**
	 * Starts the backend stand-in once per JVM and points the app at it. Each test starts here, so
	 * the share listeners that screens of earlier tests left on the shared UMeng service go too.
	 */
	public static synchronized BackendServer backend() {
		if (server == null) {
			server = BackendServer.start(0);
			System.setProperty("muzhi.api.url", server.baseUrl());
		}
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

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next Intent the app started, or null. */
	public static Intent nextStarted() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches what the app asked for, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** Draws frames of the activity for the given time, so view animations run. */
	public static void frames(Activity activity, long millis) {
		Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (long t = 0; t < millis; t += 16) {
			ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
			View decor = activity.getWindow().getDecorView();
			decor.draw(canvas);
		}
	}

	/** Runs the main looper until the condition holds (the app's threads post back to it). */
	public static void until(Callable<Boolean> condition, long timeoutMillis) throws Exception {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static void screenshot(Activity activity, File out) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		decor.draw(canvas);
		out.getParentFile().mkdirs();
		OutputStream os = new FileOutputStream(out);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			os.close();
		}
	}

	public static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
