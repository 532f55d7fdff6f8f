/*
 * On click, logs an analytics event and opens `Activity_WebPage` with the extra "from" set to
 * "password".
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class LoginForgetClickListener implements View.OnClickListener {
	final Activity_Login activity;

	LoginForgetClickListener(Activity_Login a) {
		activity = a;
	}

	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "login_forget_password");
		Intent intent = new Intent(activity,
				Activity_WebPage.class);
		intent.putExtra("from", "password");
		activity.startActivity(intent);
	}
}
