/*
 * Runs on a worker thread. It sends the profile values captured when it was built through
 * ApiClient.updateProfile, then reports the outcome to the fragment's uiHandler.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.orhanobut.logger.Logger;
import org.json.JSONObject;

import com.prisaria.muzhi.api.ApiClient;

/**
 * Sends the changed profile fields through profile/update; the empty ones are left out by the
 * client. Replies with MSG_INFO_UPDATED plus the returned profile JSON on success, MSG_INFO_UPDATE_FAILED on a
 * server error, and 9999 on any exception.
 */
class InfoUploadTask implements Runnable {

	final MyDetailInfoFragment fragment;
	/**
	 * Fixed when the task is built, so edits made on screen afterwards do not change this upload.
	 */
	final String province, city, username, height, weight, birthday, gender, wechat, school, major, degree,
			description, selfJudge, requirement, qq;

	InfoUploadTask(MyDetailInfoFragment fragment, String province, String city, String username, String height,
			String weight, String birthday, String gender, String wechat, String school, String major, String degree,
			String description, String selfJudge, String requirement, String qq, String avatar) {
		this.fragment = fragment;
		this.province = province;
		this.city = city;
		this.username = username;
		this.height = height;
		this.weight = weight;
		this.birthday = birthday;
		this.gender = gender;
		this.wechat = wechat;
		this.school = school;
		this.major = major;
		this.degree = degree;
		this.description = description;
		this.selfJudge = selfJudge;
		this.requirement = requirement;
		this.qq = qq;
	}

	@Override
	public void run() {
		Message message = fragment.uiHandler.obtainMessage();
		Bundle bundle = new Bundle();
		// updateProfile takes the fields in its own order, not the constructor's: gender is last
		// there, and province and city come after degree. All of them are Strings, so two swapped
		// arguments would still compile.
		try {
			// The screen has no phone field; the avatar goes through user/editavatar instead.
			JSONObject jsonObject = (new ApiClient(fragment.getActivity())).updateProfile(username, height, weight,
					birthday, "", qq, school, major, degree, province, city, description, selfJudge, requirement,
					wechat, gender);
			Logger.json(jsonObject.toString());
			// A reply without "error" or "msg" throws a JSONException and ends as 9999.
			if (jsonObject.getInt("error") == 0) {
				message.what = fragment.MSG_INFO_UPDATED;
				// Only a success carries the profile JSON; both outcomes carry the server's "msg".
				bundle.putString("json", jsonObject.toString());
			} else {
				message.what = fragment.MSG_INFO_UPDATE_FAILED;
			}
			bundle.putString("msg", jsonObject.getString("msg"));
			message.setData(bundle);
			fragment.uiHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			// Sent with no data set, so a receiver that looks up "msg" gets null.
			message.what = 9999;
			fragment.uiHandler.sendMessage(message);
		}
	}
}
