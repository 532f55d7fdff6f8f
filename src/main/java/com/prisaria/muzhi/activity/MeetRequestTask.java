package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.DataUtil;

import org.json.JSONObject;

class MeetRequestTask implements Runnable {
	final Activity_Ta_Information activity;
	final String uid;

	MeetRequestTask(Activity_Ta_Information activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();

		// With no stored point the string defaults to "0", which fails the check below.
		int userPoint = DataUtil.parseIntOrDefault(activity.preferences
				.getString("point", "0"), 0);

		// At least 2 points are required before any network call. Otherwise MSG_POINT_LOW is sent
		// with no data.
		if (userPoint >= 2) {
			try {
				ApiClient apiClient = new ApiClient(activity);
				JSONObject json = apiClient.addMatch(uid);
				final int error = json.getInt("error");
				if (error == 0) {
					msg.what = activity.MSG_MEET_SUCCESS;
				} else if (error == Constants.ERROR_INFO_INCOMPLETE) {
					// ERROR_INFO_INCOMPLETE gets its own message so the activity can handle it
					// apart from other failures.
					msg.what = activity.MSG_MEET_ERROR_TIP;
				} else {
					msg.what = activity.MSG_MEET_FAILED;
				}
				bundle.putString("msg", json.getString("msg"));
				msg.setData(bundle);
				activity.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 9999;
				activity.handler.sendMessage(msg);
			}
		} else {
			msg.what = activity.MSG_POINT_LOW;
			activity.handler.sendMessage(msg);
		}
	}
}
