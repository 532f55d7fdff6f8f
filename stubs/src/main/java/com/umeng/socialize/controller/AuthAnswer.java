// Part of the UMeng social stand-in: completes a sign-in with the stand-in's own identity.
package com.umeng.socialize.controller;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AuthAnswer implements Runnable {
	final SocializeListeners.UMAuthListener listener;
	final SHARE_MEDIA platform;

	AuthAnswer(SocializeListeners.UMAuthListener listener, SHARE_MEDIA platform) {
		this.listener = listener;
		this.platform = platform;
	}

	@Override
	public void run() {
		listener.onStart(platform);
		Bundle values = new Bundle();
		values.putString("uid", UMSocialService.uidFor(platform));
		listener.onComplete(values, platform);
	}
}
