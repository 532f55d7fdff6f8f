/*
 * Drives the registration screen: it answers the photo picker's result to set an avatar, sets a
 * birthday in the date dialog, fills the text fields and submits. One test registers a full
 * account and checks the prefs written and that the avatar URL is served. Another walks every
 * input check in the order the screen makes them, then a taken e-mail and the back confirmation.
 * The last covers the e-mail field's check when focus leaves it, and its suffix suggestions.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Choose_Photo_Single;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Login;
import com.prisaria.muzhi.activity.Activity_Register;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Taps the avatar and answers as the single-photo picker does: a path extra. */
	static void pickAvatar(Activity_Register register) throws Exception {
		// The PNG exists before the result is delivered, so the screen receives the path of a real
		// image.
		File png = AppHost.png("avatar.png");
		click(register, R.id.register_avatar);
		// The tap starts the picker for a result with request code 5. Both the activity's record
		// and the application's queue are drained, so later nextStarted() calls see only new
		// screens. The result carries the PNG's path under "path".
		ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
		assertStarts(Activity_Choose_Photo_Single.class, AppHost.nextStarted());
		assertEquals(5, pick.requestCode);
		shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
	}

	static void pickBirthday(Activity_Register register, int year, int month, int day) {
		click(register, R.id.register_birthday);
		// updateDate takes a zero-based month, so 2 means March.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		// The positive button hands the chosen date to the screen's listener.
		AppHost.confirm();
	}

	/**
	 * All three fields are set each time, so passing "" for the nickname empties that field.
	 */
	static void fill(Activity_Register register, String nickname, String email, String password) {
		type(register, R.id.register_username, nickname);
		type(register, R.id.register_account, email);
		type(register, R.id.register_password, password);
	}

	/** J7: from the log-in screen, a new account with its avatar; the drawer opens for it. */
	@Test
	public void registerWithAvatarOpensTheDrawerForTheNewUser() throws Exception {
		BackendServer backend = AppHost.backend();
		Activity_Login login = AppHost.launch(Activity_Login.class, null);
		click(login, R.id.register);
		Activity_Register register = (Activity_Register) AppHost.follow(AppHost.nextStarted());
		pickAvatar(register);
		fill(register, "小周", "zhou@example.com", "secret6");
		((CompoundButton) register.findViewById(R.id.register_gender_female)).setChecked(true);
		assertTrue(!((CompoundButton) register.findViewById(R.id.register_gender_male)).isChecked());
		// Month 2 is March, which gives the stored birthday 1996-03-08 checked below.
		pickBirthday(register, 1996, 2, 8);
		click(register, R.id.register_submit);

		assertStarts(Activity_Drawer.class, awaitStarted());
		String uid = backend.uidOf("zhou@example.com");
		assertNotNull(uid);
		SharedPreferences account = prefs(AppConfig.ACCOUNT_KEY);
		assertEquals(uid, account.getString("uid", ""));
		assertEquals("小周", account.getString("username", ""));
		// With female checked, sex is stored as "0".
		assertEquals("0", account.getString("sex", ""));
		assertEquals("1996-03-08", account.getString("birthday", ""));
		// The stored avatar must be a URL the backend serves: status 200 and at least one byte of
		// body.
		HttpURLConnection avatar = (HttpURLConnection) new URL(account.getString("avatar", "")).openConnection();
		assertEquals(200, avatar.getResponseCode());
		InputStream in = avatar.getInputStream();
		assertTrue(in.read() >= 0);
		in.close();
		assertEquals("@@zhou@example.com", prefs(AppConfig.GLOBAL_KEY).getString(Constants.ACCOUNTS_PREF, ""));
	}

	@Test
	public void registerChecksShowTheirMessages() throws Exception {
		AppHost.backend().createUser("sun@example.com", "secret7", 1, "小孙", 0, 0);
		Activity_Register register = AppHost.launch(Activity_Register.class, null);
		// The network toast shows even with every field empty, so this check comes before all the
		// others.
		AppHost.offline();
		click(register, R.id.register_submit);
		AppHost.online();
		assertToast(register, R.string.no_network_connection);
		// From here each submit fixes one more input and shows the next check's toast. That gives
		// the screen's order: network, avatar, e-mail, password length, birthday, nickname.
		click(register, R.id.register_submit);
		assertToast(register, R.string.avatar_is_null);
		pickAvatar(register);
		fill(register, "", "sun@example", "secret7");
		click(register, R.id.register_submit);
		assertToast(register, R.string.account_illegal);
		fill(register, "", "sun@example.com", "12345");
		click(register, R.id.register_submit);
		assertToast(register, R.string.password_length_illegal);
		fill(register, "", "sun@example.com", "secret7");
		click(register, R.id.register_submit);
		assertToast(register, R.string.birthday_is_null);
		// January 1 of the current year is rejected as soon as it is picked, with no submit.
		pickBirthday(register, Calendar.getInstance().get(Calendar.YEAR), 0, 1);
		assertToast(register, R.string.birthday_is_invalid);
		pickBirthday(register, 1990, 0, 1);
		click(register, R.id.register_submit);
		assertToast(register, R.string.username_is_null);

		// a taken e-mail: the server's message, no drawer
		fill(register, "小孙", "sun@example.com", "secret7");
		// With every input valid, the request reaches the server. Its answer comes from a worker
		// thread, so the toast is awaited, not read at once.
		click(register, R.id.register_submit);
		awaitToast("该邮箱已被注册");
		assertNull(AppHost.nextStarted());

		// back asks first, and the confirm closes the screen
		register.onBackPressed();
		// Back opens a dialog first, and confirming it finishes the screen.
		AppHost.confirm();
		assertTrue(register.isFinishing());
	}

	/** J8: leaving the e-mail field asks the backend; a taken e-mail says so. Also its suffix drop-down. */
	@Test
	public void leavingTheEmailFieldChecksWhetherItIsFree() throws Exception {
		AppHost.backend().createUser("qian@example.com", "secret8", 0, "小钱", 0, 0);
		Activity_Register register = AppHost.launch(Activity_Register.class, null);
		AutoCompleteTextView email = (AutoCompleteTextView) register.findViewById(R.id.register_account);
		// The e-mail field takes focus first, so moving focus away afterwards counts as leaving
		// it.
		email.requestFocus();
		email.setText("qian@");
		assertEquals("qian@qq.com", email.getAdapter().getItem(0));

		register.findViewById(R.id.register_username).requestFocus();
		// An address without a domain fails locally, and the toast shows as soon as focus leaves
		// the field.
		assertToast(register, R.string.email_fail);

		email.requestFocus();
		email.setText("qian@example.com");
		// Toasts are reset so the wait below sees only the server's answer for the complete
		// address.
		ShadowToast.reset();
		register.findViewById(R.id.register_username).requestFocus();
		awaitToast("该邮箱已被注册");
	}
}
