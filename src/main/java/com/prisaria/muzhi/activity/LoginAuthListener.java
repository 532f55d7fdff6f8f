/*
 * Handles the result of QQ or Sina authorization on the login screen and records analytics events
 * for the outcome. A successful authorization hands the platform to the activity's
 * `fetchPlatformInfo`; an empty uid shows a failure toast.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class LoginAuthListener implements
		SocializeListeners.UMAuthListener {
	final Activity_Login activity;

	LoginAuthListener(Activity_Login a) {
		activity = a;
	}

	public void onStart(SHARE_MEDIA platform) {
	}

	public void onError(SocializeException e, SHARE_MEDIA platform) {
		// Only QQ and Sina log an event; an error on any other platform is ignored silently.
		if (platform == SHARE_MEDIA.QQ) {
			MobclickAgent.onEvent(activity, "login_auth_qq_fail");
		} else if (platform == SHARE_MEDIA.SINA) {
			MobclickAgent.onEvent(activity, "login_auth_weibo_fail");
		}
	}

	public void onComplete(Bundle values, SHARE_MEDIA platform) {
		String uid = values.getString("uid");
		// A non-empty uid in the returned bundle is the only test of success; the user-info
		// request is started before the success event is logged.
		if (!TextUtils.isEmpty(uid)) {
			activity.fetchPlatformInfo(platform);
			if (platform == SHARE_MEDIA.QQ) {
				MobclickAgent.onEvent(activity, "login_auth_qq_success");
			} else if (platform == SHARE_MEDIA.SINA) {
				MobclickAgent.onEvent(activity, "login_auth_weibo_success");
			}
		} else {
			UiUtil.showToastMessageWithDuration(activity, "授权失败...",
					activity.toastGravity);
		}
	}

	public void onCancel(SHARE_MEDIA platform) {
	}
}
