/*
 * Main-thread handler for the web page. Progress messages set the progress bar. Description
 * messages with no description fall back to reading the page's Description meta tag through
 * JavaScript.
 */
package com.prisaria.muzhi.activity;

import android.os.Handler;
import android.os.Message;

class WebPageHandler extends Handler {
	final Activity_WebPage page;

	WebPageHandler(Activity_WebPage activity) {
		page = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == page.progressWhat)
			page.progressBar.setProgress(message.getData().getInt("progress"));
		else if (message.what == page.descriptionWhat) {
			// Null and empty both count as missing; the script hands the tag's content to
			// processContent_Description on the INTERFACE object.
			if (message.getData().getString("description_lowcase") == null
					|| message.getData().getString("description_lowcase")
							.equals("")) {
				// 没有描述时，通过JS读取页面的Description
				page.webView.loadUrl("javascript:window.INTERFACE"
						+ ".processContent_Description(document.getElementsByName('Description')[0]"
						+ ".content);");
			}
		}
	}
}
