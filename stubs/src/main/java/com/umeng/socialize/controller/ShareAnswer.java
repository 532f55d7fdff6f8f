// Part of the UMeng social stand-in: tells the share listeners a share succeeded.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

class ShareAnswer implements Runnable {
	final List<SocializeListeners.SnsPostListener> listeners;
	final SHARE_MEDIA platform;
	final SocializeEntity entity;

	ShareAnswer(List<SocializeListeners.SnsPostListener> listeners, SHARE_MEDIA platform, SocializeEntity entity) {
		this.listeners = listeners;
		this.platform = platform;
		this.entity = entity;
	}

	@Override
	public void run() {
		// Every share succeeds here, while the SDK posts to the platform first.
		for (SocializeListeners.SnsPostListener listener : listeners) {
			listener.onStart();
			listener.onComplete(platform, UMSocialService.OK, entity);
		}
	}
}
