/*
 * Dialog button that accepts a meet request by calling sendDeal(1); RefuseDealClickListener sends
 * 2 instead.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

/**
 * 处理见面请求的对话框
 * 
 */
class AcceptDealClickListener implements DialogInterface.OnClickListener {
	final Activity_Answer_Ta activity;

	AcceptDealClickListener(Activity_Answer_Ta activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendDeal(1);
	}
}
