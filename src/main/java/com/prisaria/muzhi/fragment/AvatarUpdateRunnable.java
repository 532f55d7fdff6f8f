/*
 * Calls ApiClient.editAvatar for avatarPath and turns the JSON reply into a single Message for
 * fragment.uiHandler. Exactly one message is sent on every path, including failures.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import org.json.JSONObject;

import com.prisaria.muzhi.api.ApiClient;

/**
 * Uploads the avatar file at avatarPath. Replies with MSG_AVATAR_UPDATED plus the new URL on success,
 * MSG_AVATAR_UPDATE_FAILED on a server error, and 9999 on any exception.
 */
class AvatarUpdateRunnable implements Runnable {

	final String avatarPath;
	final MyDetailInfoFragment fragment;

	AvatarUpdateRunnable(final MyDetailInfoFragment fragment, String avatarPath) {
		this.fragment = fragment;
		this.avatarPath = avatarPath;
	}

	@Override
	public void run() {
		// Obtained before the try so the catch block can still send it.
		Message message = fragment.uiHandler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = (new ApiClient(fragment.getActivity()))
					.editAvatar(avatarPath);
			Logger.json(jsonObject.toString());
			if (jsonObject.getInt("error") == 0) {
				message.what = fragment.MSG_AVATAR_UPDATED;
				// The new URL is attached only on success; the failure branch carries just "msg".
				bundle.putString("avatar", jsonObject.getString("avatar"));
			} else {
				message.what = fragment.MSG_AVATAR_UPDATE_FAILED;
			}
			// Read for both outcomes. If the key is missing, getString throws before setData, and
			// the catch sends 9999 with no data.
			bundle.putString("msg", jsonObject.getString("msg"));
			message.setData(bundle);
			fragment.uiHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// No bundle is attached here, so a receiver must not rely on "msg" for this code.
			message.what = 9999;
			fragment.uiHandler.sendMessage(message);
		}
	}
}
