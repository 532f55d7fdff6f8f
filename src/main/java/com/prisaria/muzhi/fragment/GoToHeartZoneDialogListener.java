/*
 * Positive-button handler for the not-enough-points dialog that MeetMessageHandler shows. It opens
 * Activity_Heart_Zone from the handler's fragment and then records the "meet_ta_goto_heartZone"
 * analytics event.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisaria.muzhi.activity.Activity_Heart_Zone;
import com.umeng.analytics.MobclickAgent;

/**
 * 前往福利中心对话框事件
 *
 */
class GoToHeartZoneDialogListener implements DialogInterface.OnClickListener{

	final MeetMessageHandler handler;
	
	GoToHeartZoneDialogListener(MeetMessageHandler handler){
		this.handler = handler;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(
				this.handler.fragment.getActivity(), 
				Activity_Heart_Zone.class);
		// The fragment starts the activity, so the fragment must still be attached when the button
		// is tapped.
		this.handler.fragment.startActivity(intent);
		
		MobclickAgent.onEvent(
				this.handler.fragment.getActivity(), 
				"meet_ta_goto_heartZone");
	}

}
