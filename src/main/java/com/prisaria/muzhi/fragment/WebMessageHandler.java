/*
 * Runs on the looper of the thread that built the fragment. It applies progress values to the
 * progress bar, and when the lowercase meta description came back empty, it re-runs the
 * capitalised Description query.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

class WebMessageHandler extends Handler {
	final LoveSecretFragment fragment;

	WebMessageHandler(LoveSecretFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == fragment.MSG_PROGRESS) {
			fragment.progressBar.setProgress(msg.getData().getInt("progress"));
		} else if (msg.what == fragment.MSG_DESCRIPTION) {
			if (msg.getData().getString("description_lowcase") == null || msg.getData().getString("description_lowcase").equals("")) {
				fragment.webView.loadUrl("javascript:window.INTERFACE.processContent_Description(document.getElementsByName('Description')[0].content);");
			}
		}
	}
}
