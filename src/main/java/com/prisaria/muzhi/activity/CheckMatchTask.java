/*
 * Background job for the profile page that asks the server whether the shown user is matched with
 * the current user. It posts the answer to the page's handler, and uid is echoed in every success
 * bundle so the handler knows which user it concerns.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * 判断是否是匹配用户
 *
 */
class CheckMatchTask implements Runnable {
	final Activity_Ta_Information activity;
	final String uid;

	CheckMatchTask(Activity_Ta_Information activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	/**
	 * Every path sends exactly one message to the activity handler: MSG_MATCH_LOADED,
	 * MSG_MATCH_FAILED, or 9999 when the call or JSON parsing throws.
	 */
	@Override
    public void run() {
		// The message is obtained from the handler so sendMessage targets it, and the same object
		// is reused by the catch branch.
		Message msg = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject json = new ApiClient(activity).isMatch(uid);
			final int error = json.getInt("error");
			Logger.json("---is match--" + json.toString());

			if (error == 0) {
				int ismatch = json.getInt("ismatch");

				// ismatch 0 sends only the flag and uid. Any other value, e.g. 1, also needs a
				// match object with type, isanswer and dealtype strings, and a missing key throws
				// into the 9999 path.
				if (ismatch == 0) {
					bundle.putInt("ismatch", 0);
					bundle.putString("uid", uid);
				} else {
					final JSONObject jsonDetail = json.getJSONObject("match");
					final String type = jsonDetail.getString("type");
					final String isanswer = jsonDetail.getString("isanswer");
					final String dealType = jsonDetail.getString("dealtype");

					bundle.putInt("ismatch", ismatch);
					bundle.putString("uid", uid);
					bundle.putString("type", type);
					bundle.putString("isanswer", isanswer);
					bundle.putString("dealtype", dealType);
				}

				msg.what = activity.MSG_MATCH_LOADED;
				msg.setData(bundle);
				activity.handler.sendMessage(msg);

			} else {
				msg.what = activity.MSG_MATCH_FAILED;
				// A missing msg key throws here before anything is sent, so the catch sends 9999
				// instead.
				bundle.putString("msg", json.getString("msg"));
				msg.setData(bundle);
				activity.handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			activity.handler.sendMessage(msg);
		}
	}
}
