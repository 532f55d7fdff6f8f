/*
 * When deletion is confirmed in the dialog, shows the loading view and starts a `PhotoDeleteTask`
 * on a new thread, whatever button index is passed in.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.prisaria.muzhi.util.AppUtils;

class PhotoDeleteConfirmListener implements DialogInterface.OnClickListener {
	final Activity_Photo activity;

	PhotoDeleteConfirmListener(Activity_Photo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.fadeIn(activity.loadingView);
		new Thread(new PhotoDeleteTask(this)).start();
	}
}
