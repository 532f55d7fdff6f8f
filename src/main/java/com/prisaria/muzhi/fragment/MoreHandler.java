/*
 * Handler tied to one MoreFragment for the logout results that LogoutRunnable posts; it checks the
 * fragment's isAdded() before acting on a message.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

class MoreHandler extends Handler {
	final MoreFragment fragment;

	MoreHandler(MoreFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isAdded() && msg.what == MoreFragment.MSG_SUCCESS) {

		}
	}
}
