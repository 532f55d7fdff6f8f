/*
 * Builds the "more" screen: it inflates fragment_more, wires six rows to onClick and two toggles
 * to onCheckedChanged, and keeps the alarm and vibrator choices and the red-dot flags in the
 * account preferences. Logout goes from showLogoutDialog to LogoutConfirmListener, which reads and
 * writes preferences, tencent, logoutThread and handler here, so those fields are package-private.
 * An update check shows loadingView until UpdateListener hides it. Page start and end are reported
 * to MobclickAgent in onResume and onPause.
 */
package com.prisaria.muzhi.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_About_MuZhi;
import com.prisaria.muzhi.activity.Activity_WebPage;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 更多界面
 */
public class MoreFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Set and checked by LogoutConfirmListener so that only one logout thread runs at a time.
	 */
	Thread logoutThread;
	/**
	 * Codes that LogoutRunnable posts to handler; MoreHandler compares against MSG_SUCCESS.
	 */
	static int MSG_SUCCESS = 1;
	static int MSG_FAILURE = 2;
	/**
	 * The AppConfig.ACCOUNT_KEY preference file, assigned in initViews, so it is null until
	 * onCreateView has run.
	 */
	SharedPreferences preferences;
	private View rootView;
	private RelativeLayout aboutLayout, noticeLayout, commentLayout, checkUpdateLayout, recommendLayout, exitLayout;
	/**
	 * Assigned only by LogoutConfirmListener, right before its logout call.
	 */
	Tencent tencent;
	private CheckBox alarmCheckBox;
	private SwitchCompat vibratorSwitch;
	private ImageView noticeRedDot, updateRedDot;
	/**
	 * Faded out in initViews and faded in by an update check; UpdateListener fades it out again
	 * for any status.
	 */
	View loadingView;
	private String pageName = "fragment_more";
	/**
	 * Both flags stay false while initViews restores the toggles from preferences. The setChecked
	 * calls there fire onCheckedChanged, and without these flags they would rewrite the preference
	 * and show a toast.
	 */
	private boolean alarmReady = false;
	private boolean vibratorReady = false;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that constructs the
	 * fragment, so LogoutRunnable's messages are handled on that thread.
	 */
	Handler handler = new MoreHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_more, container, false);
		initViews();
		return rootView;
	}

	/**
	 * Needs rootView, so it can only run after the inflate in onCreateView.
	 */
	private void initViews() {		
		preferences = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, getActivity().MODE_PRIVATE);
		aboutLayout = (RelativeLayout) rootView.findViewById(R.id.more_about_muzhi);
		noticeLayout = (RelativeLayout) rootView.findViewById(R.id.more_notice);
		commentLayout = (RelativeLayout) rootView.findViewById(R.id.more_comment);
		checkUpdateLayout = (RelativeLayout) rootView.findViewById(R.id.more_check_update);
		recommendLayout = (RelativeLayout) rootView.findViewById(R.id.more_recommand);
		exitLayout = (RelativeLayout) rootView.findViewById(R.id.more_exit);
		aboutLayout.setOnClickListener(this);
		noticeLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		exitLayout.setOnClickListener(this);
		noticeRedDot = (ImageView) rootView.findViewById(R.id.more_notice_red);
		updateRedDot = (ImageView) rootView.findViewById(R.id.more_check_update_red);
		alarmCheckBox = (CheckBox) rootView.findViewById(R.id.more_checkbox_set_alarm);
		vibratorSwitch = (SwitchCompat) rootView.findViewById(R.id.more_checkbox_set_vibrator);
		alarmCheckBox.setOnCheckedChangeListener(this);
		vibratorSwitch.setOnCheckedChangeListener(this);
		// Both toggles default to on when no preference has been saved yet.
		if(preferences.getBoolean(Constants.IS_ALARM_PREF, true)) {
			alarmCheckBox.setChecked(true);
		} else {
			alarmCheckBox.setChecked(false);
		}
		alarmReady = true;
		if(preferences.getBoolean(Constants.IS_VIBRATOR_PREF, true)) {
			vibratorSwitch.setChecked(true);
		} else {
			vibratorSwitch.setChecked(false);
		}
		vibratorReady = true;
		loadingView = rootView.findViewById(R.id.loadingView);
		// The loading view is hidden immediately on display; only an update check shows it again.
		AppUtils.fadeOut(loadingView);
		// A red dot is shown only when its flag is exactly 1; any other value leaves the layout's
		// default visibility.
		if(preferences.getInt(Constants.HAS_UPDATE_PREF, 0) == 1) {
			updateRedDot.setVisibility(View.VISIBLE);
		}
		if(preferences.getInt(Constants.HAS_NOTICE_PREF, 0) == 1) {
			noticeRedDot.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Confirm runs LogoutConfirmListener; cancel has no listener and only dismisses the dialog.
	 */
	private void showLogoutDialog() {
		new AlertDialog.Builder(getActivity())
			.setTitle(R.string.tip)
			.setMessage(R.string.logout_dlg_title)
			.setPositiveButton(R.string.confirm, new LogoutConfirmListener(this))
			.setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd are paired by the same pageName.
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		// One Intent is shared by the cases; only the rows that open a page set its class.
		int viewId = view.getId();
		Intent intent = new Intent();
		switch(viewId) {
			case R.id.more_about_muzhi:
				intent.setClass(getActivity(), Activity_About_MuZhi.class);
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "more_about_muzhi");
				break;
			case R.id.more_notice:
				// The notice dot clears on the first visit: the flag is written back as 0 and the
				// dot hidden before the page opens.
				if(preferences.getInt(Constants.HAS_NOTICE_PREF, 0) == 1) {
					preferences.edit().putInt(Constants.HAS_NOTICE_PREF, 0).commit();
					noticeRedDot.setVisibility(View.GONE);
				}
				intent.setClass(getActivity(), Activity_WebPage.class);
				intent.putExtra("from", "notice");
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "more_notice");
				break;
			case R.id.more_comment:
				// Any exception from openMarket becomes a toast plus an exception event;
				// "More_comment" is logged either way.
				try {
					AppUtils.openMarket(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.showToastNotice(getActivity(), getActivity().getResources().getString(R.string.comment_exception));
					MobclickAgent.onEvent(getActivity(), "More_comment_exception");
				}
				MobclickAgent.onEvent(getActivity(), "More_comment");
				break;
			case R.id.more_check_update:
				if(preferences.getInt(Constants.HAS_UPDATE_PREF, 0) == 1) {
					preferences.edit().putInt(Constants.HAS_UPDATE_PREF, 0).commit();
					updateRedDot.setVisibility(View.GONE);
				}
				// The loading view is shown before the check. The listener is registered before
				// forceUpdate, so the result reaches this fragment's UpdateListener.
				AppUtils.fadeIn(loadingView);
				UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
				if(isAdded()) {
					UmengUpdateAgent.forceUpdate(getActivity());
					MobclickAgent.onEvent(getActivity(), "More_check_update");
				}
				break;
			case R.id.more_recommand:
				intent.setClass(getActivity(), Activity_WebPage.class);
				intent.putExtra("from", "recommand");
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "more_recommand");
				break;
			case R.id.more_exit:
				showLogoutDialog();
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()) {
			case R.id.more_checkbox_set_alarm:
				if(alarmReady) {
					preferences.edit().putBoolean(Constants.IS_ALARM_PREF, isChecked).commit();
					if(isChecked) {
						UiUtil.showToastTip(getActivity(), "设置消息提示音");
					} else {
						UiUtil.showToastTip(getActivity(), "取消消息提示音");
					}
				}
				break;
			case R.id.more_checkbox_set_vibrator:
				if(vibratorReady) {
					preferences.edit().putBoolean(Constants.IS_VIBRATOR_PREF, isChecked).commit();
					if(isChecked) {
						UiUtil.showToastTip(getActivity(), "设置消息震动");
						MobclickAgent.onEvent(getActivity(), "more_set_vibrator_on");
					} else {
						UiUtil.showToastTip(getActivity(), "取消消息震动");
						MobclickAgent.onEvent(getActivity(), "more_set_vibrator_off");
					}
				}
				break;
		}
		
	}
}
