/*
 * Receives the result of the Weibo follow request made during social login; both callbacks do
 * nothing, so the follow result has no effect on login.
 */
package com.prisaria.muzhi.activity;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class LoginFollowListener implements SocializeListeners.MulStatusListener {

	final LoginSocialDataListener parentListener;

	LoginFollowListener(LoginSocialDataListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity) {

	}

}
