/*
 * Logs in with Weibo on a worker thread, using the uid and access token from the auth map. It
 * reports a new user, a returning user or a failure to the activity's handler, with the server's
 * "msg" attached.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.config.AppConfig;

import java.util.Map;

import org.json.JSONObject;

class WeiboLoginTask implements Runnable {
	final LoginSocialDataListener owner;
	final Map authData;

	WeiboLoginTask(LoginSocialDataListener owner, Map authData) {
		this.owner = owner;
		this.authData = authData;
	}

	@Override
	public void run() {
		Message msg = owner.activity.handler.obtainMessage();
		Bundle b = new Bundle();

		try {
			ApiClient client = new ApiClient(owner.activity);
			// The third argument is a fixed literal; a missing "uid" or "access_token" key throws,
			// and the catch block sends 9999.
			JSONObject jsonObject = client.connectWeibo(authData.get("uid").toString(), authData.get("access_token").toString(), "1111111111111");
			if (jsonObject.getInt("error") == 0) {
				// The JSON is stored before the new-user check, so both success codes carry the
				// profile for the handler to save.
				b.putString("json", jsonObject.toString());
				if (jsonObject.getInt("isnewuser") == 1) {
					Log.d(AppConfig.LOG_TAG, "weibologin==>new user");
					msg.what = owner.activity.MSG_WEIBO_NEW_USER;
				} else {
					Log.d(AppConfig.LOG_TAG, "weibologin==>old user");
					msg.what = owner.activity.MSG_WEIBO_OLD_USER;
				}
			} else {
				msg.what = owner.activity.MSG_WEIBO_FAIL;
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
