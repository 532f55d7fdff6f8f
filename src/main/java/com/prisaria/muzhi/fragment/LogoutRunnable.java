/*
 * Does the server half of logout on the thread that LogoutConfirmListener starts, then posts one
 * result message to MoreFragment.handler.
 */
package com.prisaria.muzhi.fragment;

import android.os.Message;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.FileUtils;

/**
 * Deletes TMP_DIR, then calls the logout API. It posts MSG_SUCCESS when "error" is 0 and
 * MSG_FAILURE otherwise, also when the call fails.
 */
class LogoutRunnable implements Runnable {

	final LogoutConfirmListener logoutListener;
	final ApiClient apiClient;
	
	LogoutRunnable(final LogoutConfirmListener logoutListener) {
		this.logoutListener = logoutListener;
		// The client is built at construction time, on the clicking thread while the fragment is
		// attached, not later inside run().
		this.apiClient = new ApiClient(logoutListener.fragment.getActivity());
	}

	@Override
	public void run() {
		// Local temp files are removed before the request and whatever its outcome.
		FileUtils.deleteRecursively(new File(AppConfig.TMP_DIR));
		// Obtained before the try so every branch can send the same message object.
		Message message = logoutListener.fragment.handler.obtainMessage();
		try {
			JSONObject jsonObject = apiClient.logout();
			// A reply without an integer "error" key throws JSONException and ends as MSG_FAILURE.
			if(jsonObject.getInt("error") == 0) {
				message.what = MoreFragment.MSG_SUCCESS;
				logoutListener.fragment.handler.sendMessage(message);
			} else {
				message.what = MoreFragment.MSG_FAILURE;
				logoutListener.fragment.handler.sendMessage(message);
			}
		} catch(RequestException e) {
			// All three catch blocks act the same way, so every failure sends exactly one
			// MSG_FAILURE.
			e.printStackTrace();
			message.what = MoreFragment.MSG_FAILURE;
			logoutListener.fragment.handler.sendMessage(message);
		} catch(JSONException e) {
			e.printStackTrace();
			message.what = MoreFragment.MSG_FAILURE;
			logoutListener.fragment.handler.sendMessage(message);
		} catch(Exception e) {
			e.printStackTrace();
			message.what = MoreFragment.MSG_FAILURE;
			logoutListener.fragment.handler.sendMessage(message);
		}
	}
}
