/*
 * Asks the server on a worker thread whether the trimmed account text is available, and posts
 * `MSG_CHECK_OK` or `MSG_CHECK_FAIL` with the server's "msg", or 9999 on any exception.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class RegisterCheckTask implements Runnable {
	final Activity_Register activity;

	RegisterCheckTask(Activity_Register a) {
		activity = a;
	}
	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		Bundle b = new Bundle();
		String email = activity.accountInput.getText().toString().trim();
		try {
			ApiClient client = new ApiClient(activity);
			JSONObject jsonObject = client.checkEmailAvailable(email);
			if (jsonObject.getInt("error") == 0) {
				msg.what = activity.MSG_CHECK_OK;
			} else {
				msg.what = activity.MSG_CHECK_FAIL;
			}
			// The message text is attached in both outcomes, so the handler can show the server's
			// reason either way.
			b.putString("msg", jsonObject.getString("msg"));
			msg.setData(b);
			activity.handler
					.sendMessage(msg);

		} catch (Exception ex) {
			ex.printStackTrace();
			msg.what = 9999;
			activity.handler.sendMessage(msg);
		}

	}
}
