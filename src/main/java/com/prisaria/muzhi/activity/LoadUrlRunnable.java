/*
 * Loads page.url into the page's web view, reading url when run rather than when constructed.
 */
package com.prisaria.muzhi.activity;

class LoadUrlRunnable implements Runnable {
	final Activity_WebPage page;

	LoadUrlRunnable(Activity_WebPage page) {
		this.page = page;
	}

	@Override
    public void run() {
		page.webView.loadUrl(page.url);
	}
}
