/*
 * Applies the results that MyDetailInfoFragment's background runnables post, and ignores every
 * message once the fragment is detached. Loaded-profile and updated-info messages both hide the
 * loading view, save the "json" payload into userPrefs through AppUtils.saveProfile, and rebind
 * the views with bindData. A profile failure hides the loading view and shows the server's "msg".
 * An avatar update only stores the new URL, 9999 only hides the loading view, and any other code
 * except MSG_NO_TOAST hides it and shows "msg".
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;

class ProfileHandler extends Handler {
	final MyDetailInfoFragment fragment;

	ProfileHandler(MyDetailInfoFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Without this check, a reply arriving after the fragment is detached would touch a null
		// activity and stale views.
		if (fragment.isAdded()) {
			if (msg.what == fragment.MSG_PROFILE_LOADED) {
				AppUtils.fadeOut(fragment.loadingView);
				AppUtils.saveProfile(fragment.getActivity(), msg.getData()
						.getString("json"), fragment.userPrefs);
				fragment.bindData();
			} else if (msg.what == fragment.MSG_PROFILE_FAILED) {
				AppUtils.fadeOut(fragment.loadingView);
				UiUtil.showToastMessageWithDuration(fragment.getActivity(), msg
						.getData().getString("msg"), fragment.frameLayoutId);
			} else if (msg.what == fragment.MSG_INFO_UPDATED) {
				AppUtils.fadeOut(fragment.loadingView);
				AppUtils.saveProfile(fragment.getActivity(), msg.getData()
						.getString("json"), fragment.userPrefs);
				fragment.bindData();
			} else if (msg.what == fragment.MSG_AVATAR_UPDATED) {
				// Only the preference changes here: the loading view is not faded and bindData is
				// not called.
				fragment.userPrefs.edit()
						.putString("avatar", msg.getData().getString("avatar"))
						.commit();
			} else if (msg.what == 9999) {
				// ///////////////////////////////////////////////////
				// ////////有时候必须加上这一步确保异常情况能让loading动画消失/////////////
				// ///////////////////////////////////////////////////
				AppUtils.fadeOut(fragment.loadingView);
			} else if (msg.what != fragment.MSG_NO_TOAST) {
				// Catch-all branch for codes not matched above. A message sent without a bundle
				// yields a null text here.
				AppUtils.fadeOut(fragment.loadingView);
				UiUtil.showToastTextWithDuration(fragment.getActivity(), msg
						.getData().getString("msg"), fragment.frameLayoutId);
			}
		}
	}
}
