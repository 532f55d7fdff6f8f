/*
 * Replaces WebIconDatabase.getInstance for the tests that list this shadow in their @Config. The
 * web page screens then receive an object on which every icon call does nothing.
 */
package com.prisaria.muzhi.more;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's SDK 35 has no WebView provider, so WebIconDatabase.getInstance() throws; the web
 * page screens (Activity_WebPage, LoveSecretFragment) open the icon database as a device would.
 * Here the database keeps no icons.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
	@Implementation
	protected static WebIconDatabase getInstance() {
		// A new instance is returned on every call; none of them stores anything, so callers
		// cannot tell them apart.
		return new WebIconDatabase() {
			public void open(String path) {
			}

			public void close() {
			}

			public void removeAllIcons() {
			}

			public void requestIconForPageUrl(String url, IconListener listener) {
			}

			public void bulkRequestIconForPageUrl(ContentResolver resolver, String where, IconListener listener) {
			}

			public void retainIconForPageUrl(String url) {
			}

			public void releaseIconForPageUrl(String url) {
			}
		};
	}
}
