/*
 * Shows web pages inside a fragment with its own back, forward, reload, home and share bar. setup
 * picks a debug or release start URL, wires the bar, the share service and the web view clients,
 * then loads the page after a short delay. While a page loads, ChromeClient and PageClient store
 * the title, favicon and load state in fields, and send progress through WebMessageHandler to the
 * activity's progress bar. When a page finishes, PageClient injects scripts that call JsBridge
 * with meta-tag contents. share() reads all these fields to build the share content, then clears
 * the meta-tag ones.
 */
package com.prisaria.muzhi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.ShareUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 
 * 恋爱秘籍
 * 
 */
public class LoveSecretFragment extends Fragment implements View.OnClickListener {

	/**
	 * Analytics page name, opened in onResume and closed in onPause so the two calls always pair.
	 */
	private String pageName = "fragment_love_secret";
	private ImageView homeImage, leftImage, rightImage, refreshImage, shareImage;
	private RelativeLayout leftLayout, rightLayout, refreshLayout, homeLayout, shareLayout;
	public ObservableWebView webView;
	private SharedPreferences prefs;
	private String fromSource;
	private UMSocialService shareService;
	private ShareListener shareListener;

	/**
	 * title, icon, thumbUrl and description are filled by ChromeClient and JsBridge and read by
	 * share(). Only description and thumbUrl are cleared after a share; title and icon last until
	 * the next page replaces them.
	 */
	private String title = "";
	private Bitmap icon = null;
	private String thumbUrl = "";
	private CharSequence description = "";
	/**
	 * False from onPageStarted until onPageFinished; share() does nothing while it is false.
	 */
	private boolean pageLoaded = false;

	private LinearLayout bottomLayout;
	private GestureDetector gestureDetector;

	private View rootView;

	private Menu optionsMenu;

	ProgressBar progressBar;
	/**
	 * Message codes that WebMessageHandler compares with msg.what, so the two values must stay
	 * distinct.
	 */
	int MSG_PROGRESS = 1;
	int MSG_DESCRIPTION = 2;
	public boolean ready = false;
	private String homeUrl = "";
	/**
	 * Holds the start URL until the first page finishes, then the URL of the last finished page.
	 * LoadUrlTask loads it and share() sends it.
	 */
	String currentUrl;
	/**
	 * Created at field initialisation, so it is bound to the looper of the thread that constructs
	 * the fragment. JsBridge calls, which WebView makes off that thread, go through it before
	 * touching the web view.
	 */
	Handler messageHandler = new WebMessageHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_fragment_love_secret, container, false);
		// Runs after rootView is assigned, because setup finds every view through it.
		setup();
		return rootView;
	}

	private void setup() {
		setHasOptionsMenu(true);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.layoutBottom);
		prefs = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
		fromSource = getActivity().getIntent().getStringExtra("from");
		// Looked up in the activity rather than rootView, so the activity layout must contain it.
		// A max of 100 matches the 0 to 100 range WebChromeClient reports.
		progressBar = (ProgressBar) getActivity().findViewById(R.id.toolBaProgress);
		progressBar.setMax(100);
		// Both URLs start equal, so home and the first page are the same until navigation moves
		// currentUrl.
		if (AppConfig.DEBUG) {
			currentUrl = "http://test.site.example/help/hao123";
			homeUrl = "http://test.site.example/help/hao123";
		} else {
			currentUrl = "http://www.site.example/help/hao123";
			homeUrl = "http://www.site.example/help/hao123";
		}
		webView = (ObservableWebView) rootView.findViewById(R.id.webpage_love_secret);
		FragmentActivity parentActivity = getActivity();
		// Scroll callbacks are attached only when the host activity implements the interface.
		if (parentActivity instanceof ObservableScrollViewCallbacks) {
			webView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
		}

		Log.d(AppConfig.LOG_TAG, webView.getSettings().getUserAgentString());
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.4.4;zh-CN; MI 2 Build/KTU84P) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.3.1.549 U3/0.8.0 Mobile Safari/534.30");
		webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; U; Android 4.4.4; zh-CN; MI 2SC Build/KTU84P) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 UCBrowser/10.3.1.549 U3/0.8.0 Mobile Safari/534.30");
		Log.d(AppConfig.LOG_TAG, webView.getSettings().getUserAgentString());

		// check network
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			UiUtil.showToastMessage(getActivity(), getActivity().getResources().getString(R.string.no_network_connection));
		} else {

			homeImage = (ImageView) rootView.findViewById(R.id.webpage_home);
			leftImage = (ImageView) rootView.findViewById(R.id.webpage_left);
			rightImage = (ImageView) rootView.findViewById(R.id.webpage_right);
			refreshImage = (ImageView) rootView.findViewById(R.id.webpage_refresh);
			shareImage = (ImageView) rootView.findViewById(R.id.webpage_share);
			leftLayout = (RelativeLayout) rootView.findViewById(R.id.love_secret_left_layout);
			rightLayout = (RelativeLayout) rootView.findViewById(R.id.love_secret_right_layout);
			refreshLayout = (RelativeLayout) rootView.findViewById(R.id.love_secret_refresh_layout);
			homeLayout = (RelativeLayout) rootView.findViewById(R.id.love_secret_home_layout);
			shareLayout = (RelativeLayout) rootView.findViewById(R.id.love_secret_share_layout);
			leftLayout.setOnClickListener(this);
			rightLayout.setOnClickListener(this);
			refreshLayout.setOnClickListener(this);
			homeLayout.setOnClickListener(this);
			shareLayout.setOnClickListener(this);

			// share service
			shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
			shareListener = new ShareListener();

			// webView
			webView.setWebChromeClient(new ChromeClient());
			webView.setWebViewClient(new PageClient());
			webView.getSettings().setJavaScriptEnabled(true);
			// Exposes JsBridge to page scripts as window.INTERFACE. The injected scripts in
			// PageClient and WebMessageHandler call it by that exact name.
			webView.addJavascriptInterface(new JsBridge(), "INTERFACE");
			// Opening the icon database lets ChromeClient.onReceivedIcon receive favicons for
			// share().
			WebIconDatabase.getInstance().open(getActivity().getDir("icons", 0).getPath());
			webView.setDownloadListener(new DownloadHandler());

			// The delayed LoadUrlTask is the only thing that loads the first page.
			new Handler().postDelayed(new LoadUrlTask(this), 500);
		}
	}

	/**
	 * Each toggle acts only from the opposite state, so repeated calls do not replay the slide
	 * animation.
	 */
	public void hideBottomBar() {
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			bottomLayout.setVisibility(View.GONE);
			bottomLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom));
		}
	}

	public void showBottomBar() {
		if (bottomLayout.getVisibility() == View.GONE) {
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom));
		}
	}

	@Override
	public void onClick(View view) {
		// Back and forward log their analytics event only when history allows the move. Reload,
		// home and share always log.
		switch (view.getId()) {
			case R.id.love_secret_left_layout: {
				if (webView.canGoBack()) {
					webView.goBack();
					MobclickAgent.onEvent(getActivity(), "love_secret_goback");
				}
			}
				break;

			case R.id.love_secret_right_layout: {
				if (webView.canGoForward()) {
					webView.goForward();
					MobclickAgent.onEvent(getActivity(), "love_secret_goforward");
				}
			}
				break;

			case R.id.love_secret_refresh_layout: {
				webView.reload();
				MobclickAgent.onEvent(getActivity(), "love_secret_reload");
			}
				break;

			case R.id.love_secret_home_layout: {
				// Home always goes to homeUrl, whatever currentUrl now holds.
				webView.loadUrl(homeUrl);
				MobclickAgent.onEvent(getActivity(), "love_secret_home");
			}
				break;

			case R.id.love_secret_share_layout: {
				share();
				MobclickAgent.onEvent(getActivity(), "love_secret_share");
			}
				break;
			default:
				break;
		}
	}

	private void share() {
		// Ignored until onPageFinished sets pageLoaded, so a tap during loading shares nothing.
		if (pageLoaded) {
			Log.d(AppConfig.LOG_TAG, "title is null=" + (title == null) + "" + title);
			Log.d(AppConfig.LOG_TAG, "description is null=" + (description == null) + "" + description);
			Log.d(AppConfig.LOG_TAG, "icon is null=" + (icon == null));
			UMImage umImage = null;
			// Image choice: pages on this host use the thumbnail URL read from their tango-thumb
			// meta tag. Other pages use the favicon, or the app's default share icon when no
			// favicon arrived.
			if (webView.getUrl().startsWith("http://pua.iqingmu.com")) {
				umImage = new UMImage(getActivity(), thumbUrl);
			} else if (icon != null) {
				umImage = new UMImage(getActivity(), icon);
			} else {
				umImage = new UMImage(getActivity(), AppConfig.SHARE_ICON);
			}
			// With no meta description the title is used. A page titled "Tips" with no description
			// shares the text "Tips " followed by currentUrl.
			if (description.toString().equals("")) {
				description = title;
			}
			ShareUtil.setShareContent(getActivity(), shareService, shareListener, currentUrl, description.toString() + " " + currentUrl, description.toString(), title, umImage);
			// Cleared so a later page without these meta tags does not reuse this page's values.
			description = "";
			thumbUrl = "";
			shareService.openShare(getActivity(), false);
			MobclickAgent.onEvent(getActivity(), "share_love_secret");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Kept so PageClient can pass it to onPrepareOptionsMenu on page start and finish.
		optionsMenu = menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shareService is null when setup took the no-network path.
		if (shareService != null) {
			shareService.getConfig().unregisterLisreners(shareListener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of a share-login activity to the SSO handler registered for that
		// request code, if there is one.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class ShareListener implements SocializeListeners.SnsPostListener {
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			// Only status 200 counts as success; any other code shows no toast and logs no event.
			if (stCode == 200) {
				UiUtil.showToastTip(getActivity(), getActivity().getString(R.string.share_completed));
				MobclickAgent.onEvent(getActivity(), "share_love_secret_success");
			}
		}

		@Override
		public void onStart() {

		}
	}

	private class ChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Progress goes through messageHandler instead of setting the bar directly.
			Message msg = messageHandler.obtainMessage();
			Bundle data = new Bundle();
			data.putInt("progress", newProgress);
			msg.what = MSG_PROGRESS;
			msg.setData(data);
			messageHandler.sendMessage(msg);
		}

		@Override
		public void onReceivedTitle(WebView view, String aTitle) {
			super.onReceivedTitle(view, aTitle);
			// Titles starting with this prefix are replaced by a fixed title before being shown
			// and stored.
			if (aTitle.startsWith("百度图片")) {
				aTitle = "美美哒";
			}
			// The cast or the action bar lookup can fail for other host activities. The exception
			// is caught so the title is still stored for sharing.
			try {
				((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(aTitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			title = aTitle;
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap aIcon) {
			super.onReceivedIcon(view, aIcon);
			icon = aIcon;
		}

	}

	private class PageClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens in this same web view. Returning true tells WebView the navigation
			// was handled here.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
			pageLoaded = false;
			onPrepareOptionsMenu(optionsMenu);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pageLoaded = true;
			progressBar.setVisibility(View.GONE);

			// Each script passes the named meta tag's content to JsBridge. If the tag is missing,
			// the script throws in the page and the bridge is not called, so the field keeps its
			// earlier value. The lowercase query also starts the fallback check in
			// WebMessageHandler.
			webView.loadUrl("javascript:window.INTERFACE.processContent_description(document.getElementsByName('description')[0].content);");

			try {
				// Only this one page also reads twitter:description. The catch covers getUrl
				// returning null.
				if (webView.getUrl().equals("http://lovematters.cn/category/all")) {
					webView.loadUrl("javascript:window.INTERFACE.processContent_twitter_description(document.getElementsByName('twitter:description')[0].content);");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			webView.loadUrl("javascript:window.INTERFACE.processContent_Description(document.getElementsByName('Description')[0].content);");
			if (webView.getUrl().startsWith("http://pua.iqingmu.com")) {
				webView.loadUrl("javascript:window.INTERFACE.processContent_Tango_thumb(document.getElementsByName('tango-thumb')[0].content);");
			}
			onPrepareOptionsMenu(optionsMenu);
			// Taken from the web view, so it holds the final URL after redirects rather than the
			// one requested.
			currentUrl = webView.getUrl();
			// The back and forward arrows use their light drawables when there is no history in
			// that direction.
			if (webView.canGoBack()) {
				leftImage.setImageResource(R.drawable.web_left);
			} else {
				leftImage.setImageResource(R.drawable.web_left_light);
			}
			if (webView.canGoForward()) {
				rightImage.setImageResource(R.drawable.web_right);
			} else {
				rightImage.setImageResource(R.drawable.web_right_light);
			}

			Log.d(AppConfig.LOG_TAG, webView.getSettings().getUserAgentString());
			super.onPageFinished(view, url);
		}
	}

	private class JsBridge {
		@JavascriptInterface
		public void processContent_description(String aContent) {
			description = aContent;
			Message msg = messageHandler.obtainMessage();
			msg.what = MSG_DESCRIPTION;
			Bundle data = new Bundle();
			data.putString("description_lowcase", description.toString());
			msg.setData(data);
			messageHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void processContent_Description(String aContent) {
			description = aContent;
		}

		@JavascriptInterface
		public void processContent_twitter_description(String aContent) {
			description = aContent;
		}

		@JavascriptInterface
		public void processContent_Tango_thumb(String aContent) {
			thumbUrl = aContent;
		}
	}

	private class DownloadHandler implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW.
			// The isAdded check avoids startActivity on a fragment detached from its activity,
			// which would throw.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			if (LoveSecretFragment.this.isAdded()) {
				startActivity(intent);
			}
		}

	}

}
