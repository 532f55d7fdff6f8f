/*
 * Confirm button of the meet dialog: asks the profile page to send a meet request for the shown
 * user, then logs the meet analytics event.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class MeetConfirmListener implements DialogInterface.OnClickListener {
	final Activity_Ta_Information.MeetDialogHolder holder;

	MeetConfirmListener(Activity_Ta_Information.MeetDialogHolder holder) {
		this.holder = holder;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
		holder.activity.sendMeetRequest(holder.activity.taUid);

		// 发送请求见面的统计
		MobclickAgent.onEvent(holder.activity, "ta_info_click_meet_ta");
	}
}
