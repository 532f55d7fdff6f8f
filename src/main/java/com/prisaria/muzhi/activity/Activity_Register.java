/*
 * Collects sign-up data: an avatar returned by another activity, a username, an email account, a
 * password with a show toggle, a gender choice and a birthday from a date picker.
 * submitRegistration checks these in a fixed order, shows a toast for the first failure, and only
 * then starts a RegisterTask thread. sendVerifyEmail checks the address format before starting
 * RegisterCheckTask. Background tasks report through handler using the MSG_ codes, and pressing
 * back asks for confirmation before leaving.
 */
package com.prisaria.muzhi.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.prisaria.muzhi.view.CircleImageView;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.RadioButton;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_Register extends BaseActivity implements DatePickerDialog.OnDateSetListener {

	SharedPreferences userPrefs;
	SharedPreferences settingPrefs;
	EditText usernameInput;
	EditText passwordInput;
	AutoCompleteTextView accountInput;
	View loadingView;
	int tipDuration;
	int MSG_REGISTER_SUCCESS = 1;
	int MSG_REGISTER_FAIL = 2;
	int MSG_CHECK_OK = 3;
	int MSG_CHECK_FAIL = 4;
	String[] emailSuffixes = new String[]{"qq.com", "163.com", "sina.com", "gmail.com", "126.com", "sohu.com", "hotmail.com", "live.com"};
	/**
	 * Zero until a date is accepted; birthMonth keeps the DatePicker's zero-based month.
	 */
	int birthYear = 0;
	int birthMonth = 0;
	int birthDay = 0;
	private static final String pageTag = AppConfig.TMP_DIR;
	/**
	 * Final with a constant initializer, so it can serve as a case label in onActivityResult.
	 */
	final int avatarRequestCode = 5;
	private Toolbar toolbar;
	private Thread emailThread = null;
	private Button submitButton;
	private CheckBox showPasswordBox;
	private CircleImageView avatarView;
	private RadioGroup genderGroup;
	private EditText birthdayInput;
	private String pageName = "activity_register";
	private String avatarPath;
	private boolean hasAvatar = false;
	private com.enrique.stackblur.StackBlurManager blurer;
	private android.support.v7.app.ActionBar actionBar;
	private DisplayMetrics displayMetrics;
	RadioButton maleButton;
	RadioButton femaleButton;
	private Thread registerThread = null;
	Handler handler = new RegisterHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(R.string.register_title);
		displayMetrics = getResources().getDisplayMetrics();
		userPrefs = getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
		settingPrefs = getSharedPreferences(AppConfig.GLOBAL_KEY, Context.MODE_PRIVATE);
		loadingView = findViewById(R.id.loadingView);
		avatarView = (CircleImageView) findViewById(R.id.register_avatar);
		usernameInput = (EditText) findViewById(R.id.register_username);
		birthdayInput = (EditText) findViewById(R.id.register_birthday);
		accountInput = (AutoCompleteTextView) findViewById(R.id.register_account);
		passwordInput = (EditText) findViewById(R.id.register_password);
		genderGroup = (RadioGroup) findViewById(R.id.register_gender);
		maleButton = (RadioButton) findViewById(R.id.register_gender_male);
		femaleButton = (RadioButton) findViewById(R.id.register_gender_female);
		showPasswordBox = (CheckBox) findViewById(R.id.register_user_show_password);
		showPasswordBox.setOnCheckedChangeListener(new RegisterPasswordToggleListener(this));
		submitButton = (Button) findViewById(R.id.register_submit);
		submitButton.setOnClickListener(new RegisterSubmitClickListener(this));
		avatarView.setOnClickListener(new RegisterPhotoClickListener(this));
		accountInput.addTextChangedListener(new EmailAutoCompleteWatcher(this));
		accountInput.setOnFocusChangeListener(new EmailFocusListener(this));
		birthdayInput.setOnClickListener(new BirthdayClickListener(this));
		GenderCheckListener genderListener = new GenderCheckListener(this);
		femaleButton.setOnCheckedChangeListener(genderListener);
		maleButton.setOnCheckedChangeListener(genderListener);
		// Builds a blurred copy of the app icon with StackBlurManager once, when the views are set
		// up.
		blurer = new com.enrique.stackblur.StackBlurManager(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
		blurer.process(50);
	}

	@Override
	public void onBackPressed() {
		// Leaving happens only in BackConfirmListener; the negative button just closes the dialog
		// and keeps the form.
		new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.register_cancel).setPositiveButton(R.string.confirm, new BackConfirmListener(this)).setNegativeButton(R.string.back, null).create().show();
	}

	/**
	 * Checks run in this order and stop at the first failure: network, avatar, email, password
	 * length, birthday, username. For example, a missing avatar is reported even if the email is
	 * also invalid.
	 */
	final void submitRegistration() {
		if (!AppUtils.isNetworkAvailable(this)) {
			UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.no_network_connection), tipDuration);
		} else {
			String avatar = avatarPath;
			String username = usernameInput.getText().toString().trim();
			String account = accountInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// Any state other than male checked, including neither button checked, is sent as 0.
			int gender = maleButton.isChecked() ? 1 : 0;
			// Not trimmed, since only onDateSet fills it with an already formatted date.
			String birthday = birthdayInput.getText().toString();
			if (!hasAvatar) {
				UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.avatar_is_null), tipDuration);
			} else if (!DataUtil.isEmail(account)) {
				UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.account_illegal), tipDuration);
			} else if (password.length() < 6 || password.length() > 20) {
				UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.password_length_illegal), tipDuration);
			} else if (birthday.length() == 0) {
				UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.birthday_is_null), tipDuration);
			} else if (username.length() == 0) {
				UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.username_is_null), tipDuration);
			} else {
				// The loading view is shown before the thread check, so a second tap during a
				// running registration only fades the view in again and starts nothing.
				AppUtils.fadeIn(loadingView);
				// At most one registration thread runs at a time; a finished thread is replaced
				// with a new one.
				if (registerThread == null || !registerThread.isAlive()) {
					registerThread = new Thread(new RegisterTask(this, avatar, username, account, password, gender, birthday));
					registerThread.start();
				}
			}
		}
	}

	void sendVerifyEmail(String email) {
		if (!AppUtils.isNetworkAvailable(this)) {
			UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.no_network_connection), tipDuration);
		} else {
			// Allows surrounding whitespace and needs a final dot followed by letters:
			// "a.b@mail-x.com" matches, while "a@b" fails for lack of one. The ^ and $ anchors
			// make find() test the whole string.
			final String pattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
			Pattern p = Pattern.compile(pattern);
			Matcher matcher = p.matcher(email);
			if (!matcher.find()) {
				UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.email_fail), tipDuration);
			} else {
				// RegisterCheckTask receives only the activity, not the address that was just
				// checked.
				emailThread = new Thread(new RegisterCheckTask(this));
				emailThread.start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		String date = sdf.format(new Date());
		// Takes the current year from the first dash-separated field of the formatted date, and
		// uses a fixed default if that field does not parse.
		int currentYear = DataUtil.parseIntOrDefault(date.split("-")[0], 2015);
		// Any birth year equal to or later than the current year is refused, including a date
		// earlier in the current year.
		if (year >= currentYear) {
			UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.birthday_is_invalid), tipDuration);
		} else {
			// The month is shifted from zero-based and both month and day are padded to two
			// digits, so month 2 and day 5 become "-03-05" after the year.
			birthdayInput.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (day < 10 ? "0" + day : day));
			this.birthYear = year;
			this.birthMonth = month;
			this.birthDay = day;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so an earlier avatar, or the missing-avatar
		// state, stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case avatarRequestCode:
					// Setting hasAvatar only after a path arrives is what lets submitRegistration
					// pass its first field check.
					avatarPath = data.getStringExtra("path");
					avatarView.setImageDrawable(new BitmapDrawable(getResources(), avatarPath));
					hasAvatar = true;
					break;
				default:
					break;
			}
		}
	}
}
