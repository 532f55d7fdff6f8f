/*
 * Logs in with QQ on a worker thread, using the auth map gathered by `LoginSocialDataListener`. It
 * sends the platform identity and profile to the server, then reports a new user, a returning user
 * or a failure to the activity's handler.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import java.util.Map;

import org.json.JSONObject;

class QqLoginTask implements Runnable {
	final LoginSocialDataListener owner;
	final Map authData;

	QqLoginTask(LoginSocialDataListener owner, Map authData) {
		this.owner = owner;
		this.authData = authData;
	}

	@Override
	public void run() {
		Message msg = owner.activity.handler.obtainMessage();
		Bundle b = new Bundle();
		try {
			// If any of these keys is missing, `toString` on null throws, and the catch block
			// sends 9999.
			String uid = authData.get("openid").toString();
			String access_token = authData.get("access_token").toString();
			String screen_name = authData.get("screen_name").toString();
			String profile_image_url = authData.get("profile_image_url").toString();
			String gender = authData.get("gender").toString();
			// The gender text "女" (female) becomes 0; any other value, including "男", becomes 1.
			int sex = gender.equals("女") ? 0 : 1;

			ApiClient client = new ApiClient(owner.activity);
			JSONObject jsonObject = client.connectQq(access_token, uid, screen_name, profile_image_url, sex);
			if (jsonObject.getInt("error") == 0) {
				// The "isnewuser" flag is read only after a successful "error", and only the value
				// 1 counts as new.
				if (jsonObject.getInt("isnewuser") == 1) {
					msg.what = owner.activity.MSG_QQ_NEW_USER;
				} else {
					msg.what = owner.activity.MSG_QQ_OLD_USER;
				}
				// Both the new-user and returning-user results carry the JSON, which the result
				// handler saves as the profile.
				b.putString("json", jsonObject.toString());
			} else {
				msg.what = owner.activity.MSG_QQ_FAIL;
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
