package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.ChatHelper;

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
		ChatHelper.startPrivateChat(host.activity, host.activity.taUid,
                host.activity.taUser.getName());

	}
}
