/*
 * Click listener that ignores the clicked view and always calls showMeetDialog on its
 * Activity_Ta_Information.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

/**
 * 个人页面，点击邂逅Ta按钮
 */
class MeetClickListener implements View.OnClickListener {
	final Activity_Ta_Information activity;

	MeetClickListener(Activity_Ta_Information activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showMeetDialog();
	}
}
