/*
 * Drives the log-in screen against the local backend. It covers routing from the welcome screen,
 * e-mail log-in and the prefs it writes, each input check and its toast, a rejection and an
 * unreachable server, and the Weibo and QQ buttons. It also covers the screen's helpers: account
 * history, e-mail suffix suggestions, password visibility and the two-press back exit. Each test
 * calls AppHost.backend() first so the app's API URL points at that server, and waits for
 * worker-thread results by polling the main looper.
 */
package com.prisaria.muzhi.account;

import static com.prisaria.muzhi.AppHost.awaitToast;
import static com.prisaria.muzhi.account.Steps.assertStarts;
import static com.prisaria.muzhi.account.Steps.assertToast;
import static com.prisaria.muzhi.account.Steps.awaitStarted;
import static com.prisaria.muzhi.account.Steps.click;
import static com.prisaria.muzhi.account.Steps.prefs;
import static com.prisaria.muzhi.account.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Login;
import com.prisaria.muzhi.activity.Activity_Register;
import com.prisaria.muzhi.activity.Activity_WebPage;
import com.prisaria.muzhi.activity.Activity_Welcome;
import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Fills both fields, taps log-in and waits up to 15 s for the next screen. The returned Intent
	 * has already been taken off the queue.
	 */
	static Intent logIn(Activity_Login login, String email, String password) throws Exception {
		type(login, R.id.user_name, email);
		type(login, R.id.user_password, password);
		click(login, R.id.login);
		return awaitStarted();
	}

	/**
	 * Scans the adapter's current items for an exact match. Callers poll this with until() because
	 * the suggestions can update after setText returns.
	 */
	static boolean offers(AutoCompleteTextView field, String item) {
		for (int i = 0; i < field.getAdapter().getCount(); i++) {
			if (item.equals(field.getAdapter().getItem(i))) {
				return true;
			}
		}
		return false;
	}

	/** J2 + J3: the welcome screen routes a guest to log-in; an existing account logs in and the drawer opens. */
	@Test
	public void welcomeRoutesToLogInAndEmailLogInOpensTheDrawer() throws Exception {
		BackendServer backend = AppHost.backend();
		// The returned uid is what the app must store after log-in.
		String uid = backend.createUser("li@example.com", "secret1", 1, "小李", 0, 0);
		Activity_Welcome welcome = AppHost.launch(Activity_Welcome.class, new Intent(Intent.ACTION_MAIN));
		// Nothing in this test writes the account prefs before the welcome screen reads them, and
		// the screen routes to log-in.
		Intent next = AppHost.routed(welcome, 4800);
		assertStarts(Activity_Login.class, next);
		Activity_Login login = (Activity_Login) AppHost.follow(next);

		assertStarts(Activity_Drawer.class, logIn(login, "li@example.com", "secret1"));
		SharedPreferences account = prefs(AppConfig.ACCOUNT_KEY);
		assertEquals(uid, account.getString("uid", ""));
		assertEquals("小李", account.getString("username", ""));
		assertFalse(account.getBoolean("isGuest", true));
		// the stored session is one the backend knows
		assertEquals(0, new ApiClient(login).getProfile("").getInt("error"));
		// With one remembered account, the list is that e-mail after the "@@" prefix, and the
		// current account is the bare e-mail.
		SharedPreferences global = prefs(AppConfig.GLOBAL_KEY);
		assertEquals("@@li@example.com", global.getString(Constants.ACCOUNTS_PREF, ""));
		assertEquals("li@example.com", global.getString(Constants.CURRENT_ACCOUNT_PREF, ""));
	}

	@Test
	public void logInChecksShowTheirMessages() throws Exception {
		AppHost.backend().createUser("wang@example.com", "secret2", 0, "小王", 0, 0);
		Activity_Login login = AppHost.launch(Activity_Login.class, null);
		type(login, R.id.user_name, "wang@example.com");
		type(login, R.id.user_password, "secret2");
		// The network comes back right after each click, so the toast checked must have been shown
		// by the click itself, before any request. Resetting toasts keeps each button's check
		// separate.
		for (int button : new int[] {R.id.login, R.id.login_weibo, R.id.login_qq}) {
			ShadowToast.reset();
			AppHost.offline();
			click(login, button);
			AppHost.online();
			assertToast(login, R.string.no_network_connection);
		}
		// An address with no top-level domain fails the e-mail check, and a 5-character password
		// fails the password check. Both toasts are checked at once, without waiting.
		type(login, R.id.user_name, "wang@example");
		click(login, R.id.login);
		assertToast(login, R.string.login_email_fail);
		type(login, R.id.user_name, "wang@example.com");
		type(login, R.id.user_password, "12345");
		click(login, R.id.login);
		assertToast(login, R.string.login_pwd_fail);

		// a wrong password: the server's message
		type(login, R.id.user_password, "secret3");
		click(login, R.id.login);
		awaitToast("邮箱或密码错误");
		// A rejected log-in starts no screen.
		assertNull(AppHost.nextStarted());

		// no answer from the server: the spinner goes, nothing else happens
		AppHost.frames(login, 500);
		// The app reads its API URL from this property, so port 1 on localhost makes the next
		// request fail to connect. finally restores the old value so later tests reach the backend
		// again.
		String url = System.getProperty("muzhi.api.url");
		System.setProperty("muzhi.api.url", "http://127.0.0.1:1/api/");
		try {
			ShadowToast.reset();
			type(login, R.id.user_password, "secret2");
			click(login, R.id.login);
			View loading = login.findViewById(R.id.loadingView);
			assertEquals(View.VISIBLE, loading.getVisibility());
			// Frames are drawn inside the wait so the loading view can reach INVISIBLE. Up to 15 s
			// leaves time for the connection attempt to fail.
			AppHost.until(() -> {
				AppHost.frames(login, 50);
				return loading.getVisibility() == View.INVISIBLE;
			}, 15000);
		} finally {
			System.setProperty("muzhi.api.url", url);
		}
		// No toast and no new screen: a failed connection only removes the spinner.
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(AppHost.nextStarted());
	}

	/** J4 + J5: the sign-in stand-ins' identities reach connect/weibo and connect/qq. */
	@Test
	public void weiboAndQqLogInsCreateTheirUserThenFindIt() throws Exception {
		AppHost.backend();
		Activity_Login login = AppHost.launch(Activity_Login.class, null);
		SharedPreferences account = prefs(AppConfig.ACCOUNT_KEY);

		// The second Weibo tap must give the same uid with a new session id: the same identity
		// logs in again with a fresh session.
		click(login, R.id.login_weibo);
		assertStarts(Activity_Drawer.class, awaitStarted());
		String weiboUid = account.getString("uid", "");
		String session = account.getString("api_session_id", "");
		assertTrue(account.getString("username", "").startsWith("微博用户"));
		click(login, R.id.login_weibo);
		assertStarts(Activity_Drawer.class, awaitStarted());
		assertEquals(weiboUid, account.getString("uid", ""));
		assertNotEquals(session, account.getString("api_session_id", ""));

		// The QQ log-in gives a uid different from the Weibo one, and the stored username switches
		// to the QQ user's.
		click(login, R.id.login_qq);
		assertStarts(Activity_Drawer.class, awaitStarted());
		assertEquals("QQ用户", account.getString("username", ""));
		assertNotEquals(weiboUid, account.getString("uid", ""));
		assertFalse(account.getBoolean("isGuest", true));
	}

	/** J6: account history, e-mail suffixes, clear, show password, forgot password, register, back twice. */
	@Test
	public void logInScreenConveniences() throws Exception {
		AppHost.backend().createUser("zhao@example.com", "secret4", 1, "小赵", 0, 0);
		// A first successful log-in records the e-mail in the account history, so the new screen
		// below starts with it filled in.
		logIn(AppHost.launch(Activity_Login.class, null), "zhao@example.com", "secret4");
		Activity_Login login = AppHost.launch(Activity_Login.class, null);
		AutoCompleteTextView email = (AutoCompleteTextView) login.findViewById(R.id.user_name);
		assertEquals("zhao@example.com", email.getText().toString());
		// Typing up to "@" offers e-mail suffixes, and the first one offered is qq.com.
		email.setText("zhang@");
		assertEquals("zhang@qq.com", email.getAdapter().getItem(0));
		// Two letters match the remembered account, and the result is polled because the
		// suggestion list can fill after setText returns.
		email.setText("zh");
		AppHost.until(() -> offers(email, "zhao@example.com"), 5000);
		click(login, R.id.imageButtonClearEmail);
		assertEquals("", email.getText().toString());

		EditText password = (EditText) login.findViewById(R.id.user_password);
		CompoundButton show = (CompoundButton) login.findViewById(R.id.user_show_password);
		// Checking the box switches the field to visible-password input, and unchecking switches
		// it back to a masked password; both keep TYPE_CLASS_TEXT.
		show.setChecked(true);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
		show.setChecked(false);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

		click(login, R.id.user_forget_password);
		// Forgot-password opens the web page screen with "password" under the "from" extra;
		// register opens the registration screen.
		Intent forget = AppHost.nextStarted();
		assertStarts(Activity_WebPage.class, forget);
		assertEquals("password", forget.getStringExtra("from"));
		click(login, R.id.register);
		assertStarts(Activity_Register.class, AppHost.nextStarted());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit hint.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertToast(login, R.string.exit);
		Thread.sleep(2200); // the hint lasts 2 s; then back asks again
		// After the 2 s hint has passed, this press counts as a first press again and the screen
		// stays. The next press, right after, finishes it.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(login.isFinishing());
		login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(login.isFinishing());
	}
}
