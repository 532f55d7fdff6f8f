// Part of the UMeng update stand-in: delivers one check result on the main looper.
package com.umeng.update;

import android.content.Context;

class UpdateAnswer implements Runnable {
	final Context context;
	final UmengUpdateListener listener;
	final boolean autoPopup;
	final UpdateResponse response;

	UpdateAnswer(Context context, UmengUpdateListener listener, boolean autoPopup, UpdateResponse response) {
		this.context = context;
		this.listener = listener;
		this.autoPopup = autoPopup;
		this.response = response;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.onUpdateReturned(response.hasUpdate ? UmengUpdateAgent.STATUS_YES : UmengUpdateAgent.STATUS_NO, response);
		} else if (autoPopup && response.hasUpdate) {
			UmengUpdateAgent.showUpdateDialog(context, response);
		}
	}
}
