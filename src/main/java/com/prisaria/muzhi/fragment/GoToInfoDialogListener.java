/*
 * Positive-button handler for the incomplete-info dialog that MeetMessageHandler shows. It asks
 * the fragment's matchHost to show the home page and records the "meet_ta_goto_info" analytics
 * event.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class GoToInfoDialogListener implements DialogInterface.OnClickListener{

	final MeetMessageHandler handler;
	
	GoToInfoDialogListener(MeetMessageHandler handler){
		this.handler = handler;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// matchHost (the drawer) opens the profile page.
		this.handler.fragment.matchHost.onShowHome();		
		
		// The event is recorded after onShowHome returns, against the same fragment's activity.
		MobclickAgent.onEvent(
				this.handler.fragment.getActivity(), 
				"meet_ta_goto_info");
	}
}
