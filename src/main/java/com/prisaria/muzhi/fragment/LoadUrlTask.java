/*
 * Loads the fragment's currentUrl into its web view when run; setup posts it after a delay.
 */
package com.prisaria.muzhi.fragment;

class LoadUrlTask implements Runnable {
	final LoveSecretFragment fragment;

	LoadUrlTask(LoveSecretFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.webView.loadUrl(fragment.currentUrl);
	}
}
