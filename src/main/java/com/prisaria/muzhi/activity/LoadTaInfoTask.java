package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class LoadTaInfoTask implements Runnable {
	final Activity_Ta_Information activity;
	final String uid;

	LoadTaInfoTask(Activity_Ta_Information activity, String uid) {
		this.activity = activity;
		this.uid = uid;

	}

	/**
	 * Sends MSG_INFO_LOADED with the raw JSON or MSG_INFO_FAILED, both with the server msg. Any
	 * exception, including a missing msg key, sends 9999 with no data.
	 */
	@Override
    public void run() {
		Message msg = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			ApiClient apiClient = new ApiClient(activity);
			JSONObject json = apiClient.getProfile(uid);
			if (json.getInt("error") == 0) {
				Logger.json(json.toString());
				bundle.putString("json", json.toString());
				msg.what = activity.MSG_INFO_LOADED;
			} else {
				msg.what = activity.MSG_INFO_FAILED;
			}
			bundle.putString("msg", json.getString("msg"));
			msg.setData(bundle);
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			activity.handler.sendMessage(msg);
		}
	}
}
