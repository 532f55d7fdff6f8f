package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.prisaria.muzhi.util.AppUtils;

class ConfirmAnswerClickListener implements DialogInterface.OnClickListener {
	final Activity_Answer_Ta activity;
	final String answer;

	ConfirmAnswerClickListener(Activity_Answer_Ta activity, String answer) {
		this.activity = activity;
		this.answer = answer;
	}

	/**
	 * Shows the loading view, then submits the captured answer on a new thread.
	 */
	@Override
    public void onClick(DialogInterface dialog, int which) {
		AppUtils.fadeIn(activity.loadingView);
		new Thread(new SubmitAnswerTask(this)).start();
	}
}
