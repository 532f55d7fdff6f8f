/*
 * Runs the site login on a worker thread with the trimmed account and password from the activity's
 * fields. It posts `MSG_SUCCESS` with the full JSON, or `MSG_SITE_FAIL`, to the activity's
 * handler, with the server's "msg" attached in both cases.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class LoginSubmitTask implements Runnable {
	final Activity_Login.LoginClickListener owner;

	LoginSubmitTask(Activity_Login.LoginClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// The fields are read when the task runs, not when it is created, so the values in the
		// fields at that moment are what get sent.
		String pwd = owner.activity.passwordEdit.getText().toString().trim();
		String email = owner.activity.emailEdit.getText().toString().trim();
		Message msg = owner.activity.handler.obtainMessage();
		try {
			Bundle b = new Bundle();
			ApiClient client = new ApiClient(owner.activity);
			JSONObject jsonObject = client.login(email, pwd);
			// The "error" field is read before the response is logged, so a response without it
			// goes straight to the 9999 path.
			int error = jsonObject.getInt("error");
			Logger.json(jsonObject.toString());
			if (error == 0) {
				msg.what = owner.activity.MSG_SUCCESS;
				// Only a success carries "json", which the result handler saves as the profile.
				b.putString("json", jsonObject.toString());
			} else {
				msg.what = owner.activity.MSG_SITE_FAIL;
			}
			b.putString("msg", jsonObject.getString("msg"));
			msg.setData(b);
			owner.activity.handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			owner.activity.handler.sendMessage(msg);
		}
	}
}
