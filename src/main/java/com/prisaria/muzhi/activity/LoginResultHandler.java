/*
 * Runs on the UI thread and turns the login outcome messages sent by the site, QQ and Weibo login
 * tasks into UI changes. Each outcome hides the loading view. Success and social-login outcomes
 * save the returned JSON as the profile and open `Activity_Drawer`; failures show the server's
 * "msg" as a toast. The code 9999, sent by the tasks on any exception, only hides the loading
 * view.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.MyApplication;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

class LoginResultHandler extends Handler {
	final Activity_Login activity;

	LoginResultHandler(Activity_Login a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		// Site login also records the typed account in the account preferences; the IM service is
		// connected only when that account is new to the stored list.
		if (msg.what == activity.MSG_SUCCESS) {
			AppUtils.fadeOut(activity.loadingView);
			AppUtils.saveProfile(activity, msg.getData().getString("json"), activity.loginPrefs);
			Intent intent = new Intent(
					activity,
					Activity_Drawer.class);
			activity.startActivity(intent);
			String accountText = activity.emailEdit.getText().toString().trim();
			String accounts = activity.accountPrefs.getString(
					Constants.ACCOUNTS_PREF, "");
			// Accounts are kept as one string of entries, each starting with "@@". Adding "@@" to
			// the end lets the last entry match too: for "@@ann@@bob", the account "bob" is found
			// as "@@bob@@" inside "@@ann@@bob@@", while "bo" is not.
			if (!(accounts + "@@").contains("@@" + accountText + "@@")) {
				accounts = accounts.length() == 0 ? "" : accounts;
				// A new account is added to the end of the list and also becomes the current
				// account, and both are committed in one edit.
				accounts += "@@" + accountText;
				activity.accountPrefs
						.edit()
						.putString(Constants.CURRENT_ACCOUNT_PREF,
								accountText)
						.putString(Constants.ACCOUNTS_PREF, accounts).commit();
				((MyApplication) activity.getApplication())
						.getImService().connect(activity);
			} else {
				// A known account only becomes the current account again; the list is left
				// unchanged.
				activity.accountPrefs.edit()
						.putString(Constants.CURRENT_ACCOUNT_PREF, accountText)
						.commit();
			}
			MobclickAgent.onEvent(activity, "login_success_site");
		} else if (msg.what == activity.MSG_WEIBO_OLD_USER
				|| msg.what == activity.MSG_QQ_OLD_USER) {
			// A returning QQ or Weibo user gets the same profile save and drawer launch as a site
			// login, and also connects the IM service.
			AppUtils.fadeOut(activity.loadingView);
			AppUtils.saveProfile(activity,
					msg.getData().getString("json"),
					activity.loginPrefs);
			Intent intent = new Intent(
					activity,
					Activity_Drawer.class);
			activity.startActivity(intent);
			((MyApplication) activity.getApplication()).getImService()
					.connect(activity);

			if (msg.what == activity.MSG_WEIBO_OLD_USER) {
				MobclickAgent.onEvent(activity,
						"login_success_weibo_old_user");
			} else {
				MobclickAgent.onEvent(activity, "login_success_qq_old_user");
			}
		} else if (msg.what == activity.MSG_SITE_FAIL
				|| msg.what == activity.MSG_WEIBO_FAIL
				|| msg.what == activity.MSG_QQ_FAIL) {
			// The failure text is the server's "msg", which the login tasks put in the bundle for
			// error responses as well.
			AppUtils.fadeOut(activity.loadingView);
			UiUtil.showToastMessageWithDuration(activity, msg
					.getData().getString("msg"),
					activity.toastGravity);

			if (msg.what == activity.MSG_SITE_FAIL) {
				MobclickAgent.onEvent(activity, "login_fail_site");
			} else if (msg.what == activity.MSG_WEIBO_FAIL) {
				MobclickAgent.onEvent(activity, "login_fail_weibo");
			} else {
				MobclickAgent.onEvent(activity, "login_fail_qq");
			}
		} else if (msg.what == activity.MSG_WEIBO_NEW_USER
				|| msg.what == activity.MSG_QQ_NEW_USER) {
			// A new social user is saved and sent to the drawer, but this branch does not connect
			// the IM service.
			AppUtils.fadeOut(activity.loadingView);
			AppUtils.saveProfile(activity,
					msg.getData().getString("json"),
					activity.loginPrefs);
			Intent intent = new Intent(
					activity,
					Activity_Drawer.class);
			activity.startActivity(intent);
			if (msg.what == activity.MSG_QQ_NEW_USER) {
				MobclickAgent.onEvent(activity, "login_qq_new_user");
			} else if (msg.what == activity.MSG_WEIBO_NEW_USER) {
				MobclickAgent.onEvent(activity, "login_weibo_new_user");
			}
		} else if (msg.what == 9999) {
			AppUtils.fadeOut(activity.loadingView);
		}
	}
}
