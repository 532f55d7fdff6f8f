// Part of the UMeng update stand-in: maps the update dialog's buttons to the status codes the
// app's UmengDialogButtonListener receives.
package com.umeng.update;

import android.content.DialogInterface;

class UpdateDialogButton implements DialogInterface.OnClickListener {
	final UmengDialogButtonListener listener;

	UpdateDialogButton(UmengDialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener == null) {
			return;
		}
		if (which == DialogInterface.BUTTON_POSITIVE) {
			listener.onClick(UmengUpdateAgent.BUTTON_UPDATE);
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			listener.onClick(UmengUpdateAgent.BUTTON_IGNORE);
		} else {
			listener.onClick(UmengUpdateAgent.BUTTON_NOT_NOW);
		}
	}
}
