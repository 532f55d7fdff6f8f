package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.RongUserHelper;

class StartChatRunnable implements Runnable{
	final MessageClickListener host;
	StartChatRunnable(MessageClickListener host){
		this.host= host;
	}
	
	/**
	 * Reads taUid and taUser when it runs, not when it is queued.
	 */
	@Override
	public void run() {
		RongUserHelper.startTalking(host.activity, host.activity.taUid,
                host.activity.taUser.getUsername());

	}
}
