package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import org.json.JSONObject;

import com.prisaria.muzhi.api.ApiClient;

/*
 * 从服务器端读取该用户profile信息的runnable
 */
class ProfileFetchRunnable implements Runnable {

	final MyDetailInfoFragment fragment;

	ProfileFetchRunnable(final MyDetailInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Replies with MSG_PROFILE_LOADED plus the JSON on success, MSG_PROFILE_FAILED on a server error, and
		// 9999 on any exception. The 9999 reply still lets the loading view be hidden.
		Message message = fragment.uiHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = (new ApiClient(fragment.getActivity()))
					.getProfile(fragment.userId);
			Logger.json(jsonObject.toString());
			if (jsonObject.getInt("error") == 0) {
				message.what = fragment.MSG_PROFILE_LOADED;
				bundle.putString("json", jsonObject.toString());
			} else {
				message.what = fragment.MSG_PROFILE_FAILED;
			}
			// A missing "msg" key throws, so even a successful response then arrives as 9999.
			bundle.putString("msg", jsonObject.getString("msg"));
			message.setData(bundle);
			fragment.uiHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 9999;
			fragment.uiHandler.sendMessage(message);
		}
	}
}
