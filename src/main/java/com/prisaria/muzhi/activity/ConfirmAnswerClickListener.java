package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.prisaria.muzhi.util.AppUtils;

class ConfirmAnswerClickListener implements DialogInterface.OnClickListener {
	final Activity_Answer_Ta activity;
	final String dealType;

	ConfirmAnswerClickListener(Activity_Answer_Ta activity, String dealType) {
		this.activity = activity;
		this.dealType = dealType;
	}

	/**
	 * Shows the loading view, then submits the captured deal type on a new thread.
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
		AppUtils.fadeIn(activity.loadingView);
		new Thread(new ReportAnswerTask(this)).start();
	}
}
