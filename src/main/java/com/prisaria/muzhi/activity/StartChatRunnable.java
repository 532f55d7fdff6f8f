/*
 * Opens a chat through RongUserHelper with the profile page's user, using its uid and the loaded
 * taUser's name, so taUser must be set before this runs.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.RongUserHelper;

class StartChatRunnable implements Runnable{
	final MessageClickListener listener;
	StartChatRunnable(MessageClickListener listener){
		this.listener= listener;
	}
	
	@Override
	public void run() {
		RongUserHelper.startTalking(listener.activity, listener.activity.taUid,
                listener.activity.taUser.getUsername());

	}
}
