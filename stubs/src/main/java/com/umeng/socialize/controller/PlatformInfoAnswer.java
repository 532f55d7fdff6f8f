// Part of the UMeng social stand-in: the profile of the stand-in's signed-in account.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

class PlatformInfoAnswer implements Runnable {
	final SocializeListeners.UMDataListener listener;
	final SHARE_MEDIA platform;

	PlatformInfoAnswer(SocializeListeners.UMDataListener listener, SHARE_MEDIA platform) {
		this.listener = listener;
		this.platform = platform;
	}

	@Override
	public void run() {
		listener.onStart();
		// This stub returns a fixed profile, while the SDK fetches the account's real one.
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", UMSocialService.uidFor(platform));
		info.put("openid", UMSocialService.uidFor(platform));
		info.put("access_token", UMSocialService.uidFor(platform) + "-token");
		info.put("screen_name", platform == SHARE_MEDIA.QQ ? "QQ用户" : "微博用户");
		info.put("profile_image_url", "");
		info.put("gender", "男");
		listener.onComplete(UMSocialService.OK, info);
	}
}
