/*
 * Dialog button that refuses a meet request by calling sendDeal(2); AnswerTaHandler logs any
 * dealtype other than 1 as a refusal.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

class RefuseDealClickListener implements DialogInterface.OnClickListener {
	final Activity_Answer_Ta activity;

	RefuseDealClickListener(Activity_Answer_Ta activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendDeal(2);
	}
}
