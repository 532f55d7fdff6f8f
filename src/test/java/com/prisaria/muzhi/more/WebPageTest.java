/*
 * Launches Activity_WebPage directly with a from value and an optional url, as its callers do. It
 * checks which URL the WebView loads, along with the toolbar title, the progress bar, the share
 * item, going back in history and pull-to-reload. The page's WebChromeClient, WebViewClient and
 * script bridge are taken from the shadow WebView and called by hand, to play the events a real
 * page would send. open waits 600 ms on the main looper so the load has happened before any check
 * runs.
 */
package com.prisaria.muzhi.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_WebPage;
import com.prisaria.muzhi.config.AppConfig;
import com.umeng.socialize.controller.UMServiceFactory;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J59: the web page viewer, for the "from" values its callers send. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowWebIconDatabase.class)
public class WebPageTest {

	static Activity_WebPage open(String from, String url) {
		Intent intent = new Intent(AppHost.app(), Activity_WebPage.class).putExtra("from", from).putExtra("url", url);
		Activity_WebPage page = AppHost.launch(Activity_WebPage.class, intent);
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		return page;
	}

	static WebView web(Activity_WebPage page) {
		return (WebView) page.findViewById(R.id.webpage);
	}

	static String title(Activity_WebPage page) {
		return ((Toolbar) page.findViewById(R.id.tool_bar)).getTitle().toString();
	}

	@Test
	public void eachSourceLoadsItsUrlUnderItsTitle() {
		// The password page appends the stored session id to its address, so a session id is
		// written first.
		AppHost.app().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE).edit().putString("api_session_id", "s1").commit();
		// With from set to password, the url extra is null and the page builds the address itself.
		Activity_WebPage page = open("password", null);
		assertEquals("找回密码", title(page));
		assertEquals("https://www.app.example/site/forgetpwd?api_session_id=s1", shadowOf(web(page)).getLastLoadedUrl());
		// For JPush the url extra is loaded exactly as given.
		page = open("JPush", "http://127.0.0.1/push");
		assertEquals("http://127.0.0.1/push", shadowOf(web(page)).getLastLoadedUrl());
	}

	/** Progress, share only once the page has loaded, links and back in history, pull to reload. */
	@Test
	public void pageProgressShareHistoryAndReload() throws Exception {
		AppHost.dropShareListeners();
		Activity_WebPage page = open("JPush", "http://127.0.0.1/a");
		WebView web = web(page);
		// Progress is fed straight to the chrome client, and the toolbar's bar shows the same
		// value once the looper idles.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
		ShadowLooper.idleMainLooper();
		assertEquals(60, ((ProgressBar) page.findViewById(R.id.toolBaProgress)).getProgress());
		RoboMenuItem share = new RoboMenuItem(R.id.menu_webpage_share);
		// Until onPageFinished the share item is hidden, and choosing it anyway shows no toast.
		assertFalse(((Toolbar) page.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_webpage_share).isVisible());
		page.onOptionsItemSelected(share);
		ShadowLooper.idleMainLooper();
		assertNull(ShadowToast.getTextOfLatestToast());

		// A received title followed by a finished load makes the toolbar take the title and
		// reveals share; sharing then completes with a toast.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面A");
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/a");
		assertEquals("页面A", title(page));
		assertTrue(((Toolbar) page.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.menu_webpage_share).isVisible());
		page.onOptionsItemSelected(share);
		ShadowLooper.idleMainLooper();
		assertEquals(page.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());

		// page a's script hands over its description; page b has none, so b is shared under its title
		Object bridge = shadowOf(web).getJavascriptInterface("INTERFACE");
		// The bridge is reached by reflection because the test has no compile-time type for it;
		// setAccessible allows the call even if the bridge class is not public.
		Method describe = bridge.getClass().getMethod("processContent_description", String.class);
		describe.setAccessible(true);
		describe.invoke(bridge, "A的描述");
		// Returning true means the page handles the link itself and loads b in the same WebView.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/b"));
		assertEquals("http://127.0.0.1/b", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1/b", null);
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页面B");
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/b");
		page.onOptionsItemSelected(share);
		// b got no description from the script, so the shared text is b's title, a space and its
		// URL.
		assertEquals("页面B http://127.0.0.1/b", UMServiceFactory.getUMSocialService("com.umeng.share").getShareContentForTest());
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/a"); // what a device's WebView keeps
		shadowOf(web).pushEntryToHistory("http://127.0.0.1/b");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With a history entry to return to, back is consumed: goBack is called once and the
		// screen stays open.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());

		View ptr = page.findViewById(R.id.ptr_layout);
		// A 400 px downward drag on the pull-to-refresh layout, from y 100 to y 500 within 100 ms,
		// must trigger exactly one reload.
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void offlineLoadsNothing() {
		// With the network off, the page loads nothing and only shows the no-connection toast.
		AppHost.offline();
		Activity_WebPage page = open("JPush", "http://127.0.0.1/a");
		assertNull(shadowOf(web(page)).getLastLoadedUrl());
		assertEquals(page.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
	}
}
