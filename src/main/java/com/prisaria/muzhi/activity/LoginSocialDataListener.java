/*
 * Receives the platform user info after QQ or Sina authorization and starts the matching login
 * task on a new thread, with the loading view shown. The task reports back through the activity's
 * handler, which `LoginResultHandler` processes. For Sina, a follow request is also started, with
 * its own listener.
 */
package com.prisaria.muzhi.activity;

import android.util.Log;

import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class LoginSocialDataListener implements SocializeListeners.UMDataListener {
	final Activity_Login activity;
	final SHARE_MEDIA platform;

	LoginSocialDataListener(Activity_Login a, SHARE_MEDIA platform) {
		activity = a;
		this.platform = platform;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		// A null info map does nothing, so the loading view is never shown and no login request
		// starts.
		if (info != null) {
			if (this.platform.equals(SHARE_MEDIA.SINA)) {
				// The follow request is started without waiting for its result; the login goes on
				// whether or not it succeeds.
				activity.socialService
						.follow(activity, SHARE_MEDIA.SINA,
								new LoginFollowListener(this),
								AppConfig.FOLLOW_WEIBO_UID_1, AppConfig.FOLLOW_WEIBO_UID_2);
				
				AppUtils.fadeIn(activity.loadingView);
				// The raw info map is handed to the task, which reads the keys it needs on the
				// worker thread.
				new Thread(new WeiboLoginTask(this, info)).start();
			} else if (this.platform.equals(SHARE_MEDIA.QQ)) {
				AppUtils.fadeIn(activity.loadingView);
				Log.d(AppConfig.LOG_TAG, "---qq login--info--" + info.keySet());
				new Thread(new QqLoginTask(this, info)).start();
			}
		}
	}

}
