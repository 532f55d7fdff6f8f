/*
 * Runs the app as a user would first see it. It starts the backend, launches the welcome screen
 * with a MAIN intent, and follows the first screen it routes to within 8 s, drawing that screen
 * for half a second. It then saves a PNG of whatever is shown under target and prints its class.
 * Native graphics and the 360x640 dp qualifier give the screenshot real pixels.
 */
package com.prisaria.muzhi;

import android.app.Activity;
import android.content.Intent;

import com.prisaria.muzhi.activity.Activity_Welcome;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the backend stand-in, then the launcher activity, then whatever
 * the welcome screen routes to. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		// backend() runs first so the API URL property is set before any screen sends a request.
		System.out.println("backend stand-in: " + AppHost.backend().baseUrl());
		Activity shown = AppHost.launch(Activity_Welcome.class, new Intent(Intent.ACTION_MAIN));
		Intent next = AppHost.routed(shown, 8000);
		// If the welcome screen starts nothing within 8 s, the screenshot shows the welcome screen
		// itself.
		if (next != null) {
			shown = AppHost.follow(next);
			AppHost.frames(shown, 500);
		}
		File png = new File(System.getProperty("user.dir"), "target/start.png");
		AppHost.screenshot(shown, png);
		System.out.println("activity shown: " + shown.getClass().getName());
		System.out.println("screenshot: " + png);
	}
}
