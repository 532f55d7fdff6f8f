/*
 * Carries out logout after the user confirms in MoreFragment's dialog. It logs an analytics event,
 * signs out of the Tencent SDK while the fragment is attached, and clears the account preferences.
 * It then stops MessageService and Meet_Ta_Service if they are running. When no earlier logout
 * thread is alive, it starts LogoutRunnable on logoutThread and opens the login screen. In the
 * same step it stops push, cancels notifications and clears private conversations. The server's
 * answer reaches MoreFragment.handler later, as MSG_SUCCESS or MSG_FAILURE.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.activity.Activity_Login;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.service.Meet_Ta_Service;
import com.prisaria.muzhi.service.MessageService;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final MoreFragment fragment;

	LogoutConfirmListener(final MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(fragment.getActivity(), "more_logout_confirm");
		AppConfig.SHOW_LOG = true;
		// Both Tencent calls need the activity, so they are skipped when the fragment is detached.
		if (fragment.isAdded()) {
			fragment.tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					fragment.getActivity());
			fragment.tencent.logout(fragment.getActivity());
		}
		// Built before the clear below: its ApiClient reads api_session_id for the server logout.
		LogoutRunnable logoutRunnable = new LogoutRunnable(this);
		// The editor applies clear() before the puts on commit, so the cleared file keeps only
		// these two launch flags, both false.
		fragment.preferences.edit().clear()
				.putBoolean("isFirstLaunch", false)
				.putBoolean(Constants.HAS_LAUNCHED_PREF, false).commit();

		if (fragment.isAdded()) {
			// Each service is stopped only if AppUtils reports it as running.
			if (AppUtils.isServiceRunning(fragment.getActivity(),
					MessageService.class.getName())) {
				fragment.getActivity()
						.stopService(
								new Intent(fragment.getActivity(),
										MessageService.class));
			}
			if (AppUtils.isServiceRunning(fragment.getActivity(),
					Meet_Ta_Service.class.getName())) {
				fragment.getActivity()
						.stopService(
								new Intent(fragment.getActivity(),
										Meet_Ta_Service.class));
			}
		}

		// While an earlier logout thread is still alive, this whole block is skipped: no second
		// request is sent, and the login screen is not opened again.
		if (fragment.logoutThread == null || !fragment.logoutThread.isAlive()) {
			fragment.logoutThread = new Thread(logoutRunnable);
			fragment.logoutThread.start();
			// The login screen opens at once, without waiting for the server reply.
			fragment.getActivity().startActivity(
					new Intent(fragment.getActivity(), Activity_Login.class));
			JPushInterface.stopPush(fragment.getActivity());
			AppUtils.cancelNotification(fragment.getActivity(), "all");
			RongIM.getInstance().clearConversations(
					RongIMClient.ConversationType.PRIVATE);
		}
	}
}
