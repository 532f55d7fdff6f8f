/*
 * Drives the drawer's More screen under Robolectric. Each test signs in a freshly created user in
 * logIn, opens row 8 of a newly launched drawer through more(), clicks one of its rows, and then
 * checks the stored preferences, toasts, clipboard, dialogs and started intents. A web target is
 * checked by following the started intent into Activity_WebPage and reading the URL its WebView
 * last loaded. The update test sets a latest version on UmengUpdateAgent, and noUpdate clears it
 * after every test so that later tests see no update.
 */
package com.prisaria.muzhi.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_About_MuZhi;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Login;
import com.prisaria.muzhi.activity.Activity_WebPage;
import com.prisaria.muzhi.util.Constants;
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The More screen (J9, J55-J58) from the drawer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowWebIconDatabase.class)
public class MoreTest {
	/**
	 * Set for each test in logIn. drawer is only set once more() has run, so any test that reads
	 * it must call more() first.
	 */
	BackendServer server;
	String me, email;
	SharedPreferences prefs;
	Activity_Drawer drawer;

	@Before
	public void logIn() {
		server = AppHost.backend();
		// nanoTime makes the e-mail unique on each run, so createUser never meets an account left
		// behind by an earlier test on the same backend.
		email = "more" + System.nanoTime() + "@t.cn";
		me = server.createUser(email, "secret1", 1, "阿更", 1, 1);
		// The preference file the signed-in session lives in; the screen's settings are read back
		// from it.
		prefs = AppHost.signIn(me);
	}

	@After
	public void noUpdate() {
		// Clears the injected latest version; without this, every following test would see a newer
		// version and the update dialog.
		UmengUpdateAgent.setLatestVersionForTest(null, null);
	}

	/** The drawer's row 8 (More); returns its view. */
	View more() throws Exception {
		// Launches a new drawer on every call, so a second more() builds the More view again from
		// the stored preferences; that is how the tests check that a setting persists.
		drawer = AppHost.launch(Activity_Drawer.class, new Intent());
		return AppHost.openRow(drawer, 8).getView();
	}

	/**
	 * Follows the intent into the web page screen and lets the main looper run 600 ms, so the
	 * delayed load has happened before the WebView's last URL is read.
	 */
	static String webUrl(Intent intent) throws Exception {
		Activity_WebPage page = (Activity_WebPage) AppHost.follow(intent);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		return shadowOf((android.webkit.WebView) page.findViewById(R.id.webpage)).getLastLoadedUrl();
	}

	/** J55: both switches store their setting with a toast. */
	@Test
	public void soundAndVibrationSwitchesStoreTheirSetting() throws Exception {
		View view = more();
		CompoundButton alarm = (CompoundButton) view.findViewById(R.id.more_checkbox_set_alarm);
		CompoundButton vibrator = (CompoundButton) view.findViewById(R.id.more_checkbox_set_vibrator);
		// Both switches start on when nothing is stored.
		assertTrue(alarm.isChecked() && vibrator.isChecked());
		alarm.performClick();
		// The read defaults to true, so this passes only if false was actually written.
		assertFalse(prefs.getBoolean(Constants.IS_ALARM_PREF, true));
		assertEquals("取消消息提示音", ShadowToast.getTextOfLatestToast());
		vibrator.performClick();
		assertFalse(prefs.getBoolean(Constants.IS_VIBRATOR_PREF, true));
		assertEquals("取消消息震动", ShadowToast.getTextOfLatestToast());
		// A second click turns vibration back on; the read at the next line defaults to false to
		// prove that true was stored.
		vibrator.performClick();
		assertTrue(prefs.getBoolean(Constants.IS_VIBRATOR_PREF, false));
		// A freshly built More view shows the alarm switch off, so the switch state comes from
		// preferences and is not held in the old view.
		assertFalse(((CompoundButton) more().findViewById(R.id.more_checkbox_set_alarm)).isChecked());
	}

	/** J56: version, logo animation, the company page and the QQ group copied. */
	@Test
	public void aboutShowsTheVersionOpensTheCompanyPageAndCopiesTheQqGroup() throws Exception {
		more().findViewById(R.id.more_about_muzhi).performClick();
		Activity_About_MuZhi about = (Activity_About_MuZhi) AppHost.follow(AppHost.nextStarted());
		assertEquals("V2.1.2", ((TextView) about.findViewById(R.id.splash_version)).getText().toString());
		// Runs 100 ms of frames so the logo animation has been started before it is checked.
		AppHost.frames(about, 100);
		assertNotNull(about.findViewById(R.id.splash_logo).getAnimation());
		about.findViewById(R.id.company_name).performClick();
		assertEquals("http://www.company.example", webUrl(AppHost.nextStarted()));
		about.findViewById(R.id.qq_group).performClick();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("100000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("QQ群号已复制", ShadowToast.getTextOfLatestToast());
	}

	/** J57: the notice row clears its dot and opens the stored notice; rating; recommendations. */
	@Test
	public void noticeRatingAndRecommendations() throws Exception {
		server.addNotice("新功能上线", null);
		AppHost.launch(Activity_Drawer.class, new Intent());
		// Launching the drawer fetches notices in the background; this waits up to 10 s for
		// HAS_NOTICE_PREF to become 1, which is what shows the red dot.
		AppHost.until(() -> prefs.getInt(Constants.HAS_NOTICE_PREF, 0) == 1, 10000);
		View view = more();
		View dot = view.findViewById(R.id.more_notice_red);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Clicking the row hides the dot and writes 0; the read defaults to 1 to prove the write.
		view.findViewById(R.id.more_notice).performClick();
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(0, prefs.getInt(Constants.HAS_NOTICE_PREF, 1));
		Intent notice = AppHost.nextStarted();
		// The opened page is exactly the notice URL stored in preferences, and that URL points at
		// the local backend.
		assertEquals(prefs.getString(Constants.NOTICE_URL_PREF, ""), webUrl(notice));
		assertTrue(prefs.getString(Constants.NOTICE_URL_PREF, "").startsWith("http://127.0.0.1"));

		view.findViewById(R.id.more_comment).performClick();
		assertEquals("market://details?id=com.prisaria.muzhi", AppHost.nextStarted().getDataString());
		// With checkActivities on, starting an intent that no installed activity resolves throws,
		// so the second click finds no market app and the screen falls back to its
		// comment_exception toast.
		shadowOf(AppHost.app()).checkActivities(true);
		view.findViewById(R.id.more_comment).performClick();
		assertEquals(drawer.getString(R.string.comment_exception), ShadowToast.getTextOfLatestToast());
		// Turned back off so that the next start is recorded without resolution.
		shadowOf(AppHost.app()).checkActivities(false);

		view.findViewById(R.id.more_recommand).performClick();
		assertEquals("http://www.app.example/help/apprecommend?type=android", webUrl(AppHost.nextStarted()));
	}

	/** J58: no update by default; a newer version shows the dialog, and "ignore" leaves the red dot. */
	@Test
	public void updateCheckAnswersNoUpdateOrShowsTheDialog() throws Exception {
		View view = more();
		view.findViewById(R.id.more_check_update).performClick();
		// The update check answers on the main looper, so the toast only appears after idling.
		ShadowLooper.idleMainLooper();
		assertEquals(drawer.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());

		// Version 999 makes the check see a newer version, so launching the drawer in more() shows
		// the update dialog.
		UmengUpdateAgent.setLatestVersionForTest(999, "9.9.9");
		view = more();
		AlertDialog startUp = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(startUp);
		// The neutral button is the ignore choice; it stores HAS_UPDATE_PREF as 1 once the looper
		// has idled.
		startUp.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, prefs.getInt(Constants.HAS_UPDATE_PREF, 0));
		view = more();
		View dot = view.findViewById(R.id.more_check_update_red);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Forgets earlier dialogs so the check below can only pass for a dialog shown by this
		// click.
		ShadowAlertDialog.reset();
		view.findViewById(R.id.more_check_update).performClick();
		ShadowLooper.idleMainLooper();
		// Clicking the row clears the dot and shows the update dialog again.
		assertEquals(View.GONE, dot.getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** J9: log out ends the session on the server, clears the account and shows log-in; log in again. */
	@Test
	public void logOutAndLogInAgain() throws Exception {
		// The old session id is kept so the test can later check that the server has ended it and
		// that logging in again issues a different one.
		String session = prefs.getString("api_session_id", "");
		more().findViewById(R.id.more_exit).performClick();
		AppHost.confirm();
		Intent next = AppHost.nextStarted();
		assertEquals(Activity_Login.class.getName(), next.getComponent().getClassName());
		// Passes only when uid is gone and HAS_LAUNCHED_PREF is stored as false, since an absent
		// flag would read as true.
		assertFalse(prefs.contains("uid") || prefs.getBoolean(Constants.HAS_LAUNCHED_PREF, true));
		// Log-out reaches the server asynchronously, so this polls a request made with the old
		// session for up to 10 s, until the reply carries 10002.
		AppHost.until(() -> get("feedback/getList?api_session_id=" + session).contains("10002"), 10000);

		Activity_Login login = (Activity_Login) AppHost.follow(next);
		// Following into the log-in screen has finished the drawer.
		assertTrue(drawer.isFinishing());
		((TextView) login.findViewById(R.id.user_name)).setText(email);
		((TextView) login.findViewById(R.id.user_password)).setText("secret1");
		login.findViewById(R.id.login).performClick();
		// The log-in request runs in the background; uid appears in prefs only once it succeeds.
		AppHost.until(() -> prefs.contains("uid"), 10000);
		assertEquals(me, prefs.getString("uid", ""));
		// The default makes this fail when no session id is stored at all.
		assertFalse(session.equals(prefs.getString("api_session_id", session)));
	}

	/**
	 * Reads the whole response body: the \A delimiter matches only at the start of the input, so
	 * next() returns everything as one token.
	 */
	String get(String path) throws Exception {
		try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
