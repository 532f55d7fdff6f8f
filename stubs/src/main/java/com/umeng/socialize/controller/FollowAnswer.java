// Part of the UMeng social stand-in: reports a follow request as done.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class FollowAnswer implements Runnable {
	final SocializeListeners.MulStatusListener listener;
	final SocializeEntity entity;

	FollowAnswer(SocializeListeners.MulStatusListener listener, SocializeEntity entity) {
		this.listener = listener;
		this.entity = entity;
	}

	@Override
	public void run() {
		listener.onStart();
		// Always reports success here, while the SDK sends the follow request first.
		listener.onComplete(new MultiStatus(), UMSocialService.OK, entity);
	}
}
