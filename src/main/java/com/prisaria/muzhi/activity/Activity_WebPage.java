/*
 * Hosts an in-app web view whose title and starting URL are chosen by the "from" intent extra,
 * appending the stored session id for the app's own pages. Once network is available it wires
 * chrome, view and download clients and a JavaScript bridge, then hands the first load to a
 * delayed runnable. Page callbacks feed shared fields (title, favicon, meta-tag description, thumb
 * path, current URL) that the share menu item later packs into a social share. Progress and
 * description updates are posted to a handler, and scroll gestures slide the toolbar layout in and
 * out with a short animation.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.jpush.android.api.JPushInterface;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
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

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * Shows a web page inside the app and lets the user share it.
 */
public class Activity_WebPage extends BaseActivity implements ObservableScrollViewCallbacks, OnRefreshListener
{
    private ActionBar actionBar;
    private UMSocialService shareService;
    private SharedPreferences prefs;
    /**
     * Title of the page last loaded, set from onReceivedTitle and used as share title and as
     * fallback share text.
     */
    private String pageTitle = "";
    private String sourceType;
    private ShareListener shareListener;
    private Toolbar toolbar;
    /**
     * Favicon of the current page; cleared on each page start and used as the share image when no
     * thumb path applies.
     */
    private Bitmap icon = null;
    /**
     * Thumb path read from the page's "tango-thumb" meta tag; only consulted when the URL starts
     * with the articles prefix.
     */
    private String thumbPath = "";
    /**
     * Meta-tag description filled by the JavaScript bridge; empty means the share falls back to
     * pageTitle.
     */
    private CharSequence description = "";
    /**
     * False while a page loads and true once it finishes; it drives the share item's visibility
     * and whether a share tap does anything.
     */
    private boolean shareEnabled = false;
    private String pageName = "activity_webpage";
    /**
     * Starts as the URL chosen in initView and is replaced by each finished page's URL, so sharing
     * uses the page currently shown.
     */
    String url;

    ObservableWebView webView;
    ProgressBar progressBar;
    /**
     * Message codes sent to handler: 1 marks a progress update and 2 a description update.
     */
    int progressWhat = 1;
    int descriptionWhat = 2;
    /**
     * Built during construction on the main thread; bridge calls arrive on a WebView background
     * thread, so their updates travel to the UI as messages.
     */
    Handler handler = new WebPageHandler(this);
    private Menu optionsMenu;
    private int rootViewId;
    LinearLayout toolbarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpage);
        initView();
    }

    private void initView()
    {
        toolbarLayout = (LinearLayout) findViewById(R.id.toolBarLayout);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        prefs = getSharedPreferences(AppConfig.ACCOUNT_KEY, MODE_PRIVATE);
        // Selects the title and URL below; if the value matches no branch, no title is set and url
        // keeps its previous value.
        sourceType = getIntent().getStringExtra("from");

        progressBar = (ProgressBar) findViewById(R.id.toolBaProgress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);

        // adjust the web page title and url by the passed in type
        if (sourceType.equals("webpage"))
        {
            actionBar.setTitle("www.app.example");
            // The session id comes from the account preferences and is empty when none is stored,
            // giving a URL ending in "api_session_id=".
            url = "https://www.app.example?api_session_id=" + prefs.getString("api_session_id", "");
        } else if (sourceType.equals("tieba"))
        {
            actionBar.setTitle("贴吧吐槽");
            url = "http://tieba.baidu.com/f?kw=qa恋&ie=utf-8&fr=wwwt";
        } else if (sourceType.equals("new_notice"))
        {
            actionBar.setTitle(getResources().getString(R.string.more_notice));
            url = "https://www.app.example/wapsite/notice?api_session_id=" + prefs.getString("api_session_id", "");
        } else if (sourceType.equals("recharge"))
        {
            actionBar.setTitle(getResources().getString(R.string.webpage_recharge_title));
            url = "https://www.app.example/vip?api_session_id=" + prefs.getString("api_session_id", "");
        } else if (sourceType.equals("about_muzhi"))
        {
            actionBar.setTitle(getResources().getString(R.string.company));
            url = "http://www.company.example";
        } else if (sourceType.equals("recommand"))
        {
            actionBar.setTitle(getResources().getString(R.string.more_recommand));
            if (AppConfig.DEBUG)
            {
                url = "http://www.app.example/help/apprecommend?type=android";
            } else
            {
                url = "http://www.app.example/help/apprecommend?type=android";
            }
        } else if (sourceType.equals("notice"))
        {
            // Notice title and URL come from preferences, with defaults from Constants when
            // nothing was saved.
            actionBar.setTitle(prefs.getString(Constants.NOTICE_TITLE_PREF, Constants.LATEST_NOTICE_TITLE));
            url = prefs.getString(Constants.NOTICE_URL_PREF, Constants.SERVER_URL);
            Log.d(AppConfig.LOG_TAG, "web page notice url===>" + url);
        } else if (sourceType.equals("password"))
        {
            actionBar.setTitle("找回密码");
            url = "https://www.app.example/site/forgetpwd?api_session_id=" + prefs.getString("api_session_id", "");

        } else if (sourceType.equals("feedback"))
        {

            actionBar.setTitle(R.string.menu_feedback_common_question);
            url = "https://www.app.example/help/how?api_session_id=" + prefs.getString("api_session_id", "");

        } else if (sourceType.equals("JPush"))
        {
            // No title is set for push-opened pages; the page's own title replaces the action bar
            // title once onReceivedTitle fires.
            url = getIntent().getStringExtra("url");
        }

        webView = (ObservableWebView) findViewById(R.id.webpage);
        // Every child of the pull-to-refresh layout can start a pull, and a pull lands in
        // onRefreshStarted.
        ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup((PullToRefreshLayout) findViewById(R.id.ptr_layout));
        webView.setScrollViewCallbacks(this);

        // Offline, only a toast is shown: no clients are set, shareService stays null and nothing
        // is ever loaded.
        if (!AppUtils.isNetworkAvailable(this))
        {
            UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.no_network_connection), rootViewId);
        } else
        {
            shareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
            shareListener = new ShareListener();

            webView.setWebChromeClient(new WebPageChromeClient());
            webView.setWebViewClient(new WebPageViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // before API 17 a page's script reaches every public method of the bridge, so it is only added from 17 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                webView.addJavascriptInterface(new WebPageJsInterface(), "INTERFACE");
            }
            // Opens the favicon database in the app-private "icons" directory so the web view can
            // deliver page icons to onReceivedIcon.
            WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
            webView.setDownloadListener(new WebPageDownloadListener());
            // The first load goes through LoadUrlRunnable, posted 500 ms later on the main looper
            // with this activity as its argument.
            new Handler().postDelayed(new LoadUrlRunnable(this), 500);
        }
    }

    /**
     * web page back button back
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through the web view's history; only on the first page does it leave
        // via onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webView.canGoBack())
            {
                webView.goBack();
                return true;
            } else
            {
                onBackPressed();
            }
        }
        // Keys other than back return false so their default handling still runs.
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onRefreshStarted(View view)
    {
        if (!AppUtils.isNetworkAvailable(this))
        {
            UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.no_network_connection), rootViewId);
        } else
        {
            // Reloading restarts the page callbacks, so share data and the share item are reset
            // and refilled.
            webView.reload();
        }
    }

    @Override
    public void onBackPressed()
    {
        Log.d(AppConfig.LOG_TAG, "web page on backpressed====");
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        try
        {
            // Also called from the page callbacks with optionsMenu, which is null until the menu
            // is created; the exception that causes is caught here.
            menu.findItem(R.id.menu_webpage_share).setVisible(shareEnabled);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Kept so the web view client can refresh the share item's visibility through
        // onPrepareOptionsMenu.
        optionsMenu = menu;
        try
        {
            getMenuInflater().inflate(R.menu.menu_webpage, menu);
            menu.findItem(R.id.menu_webpage_share).setVisible(shareEnabled);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
        case R.id.menu_webpage_share:
            // Taps before a page finishes do nothing but log the event below.
            if (shareEnabled)
            {
                Log.d(AppConfig.LOG_TAG, "title is null=" + (pageTitle == null) + "" + pageTitle);
                Log.d(AppConfig.LOG_TAG, "description is null=" + (description == null) + "" + description);
                Log.d(AppConfig.LOG_TAG, "icon is null=" + (icon == null));
                UMImage image = null;
                // Image choice: article pages use the meta-tag thumb path, other pages their
                // favicon, and pages without one the default share icon.
                if (url.startsWith("http://articles.example"))
                {
                    image = new UMImage(this, thumbPath);
                } else if (icon != null)
                {
                    image = new UMImage(this, icon);
                } else
                {
                    image = new UMImage(this, AppConfig.SHARE_ICON);
                }
                // An empty description falls back to the title; with description "Hello" and
                // current URL u the share text becomes "Hello u".
                if (description.toString().equals(""))
                {
                    description = pageTitle;
                }
                ShareUtil.setShareContent(this, shareService, shareListener, url, description.toString() + " " + url, description.toString(), pageTitle,
                        image);

                // Cleared after use, so a second share of the same page uses the title and an
                // empty thumb path until the next page load reads the meta tags again.
                description = "";
                thumbPath = "";
                shareService.openShare(this, false);
            }
            // Logged on every tap of the share item, including taps while sharing is disabled.
            MobclickAgent.onEvent(this, "share_webpage");
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // shareService is null when the activity was created offline, so the listener is only
        // unregistered when it exists.
        if (shareService != null)
            shareService.getConfig().unregisterLisreners(shareListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from single-sign-on screens are passed to the handler registered for that
        // request code so the share login can complete.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
        {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    // drop the query so that session ids in page urls never reach the log
    private static String withoutQuery(String pageUrl)
    {
        // Null passes through; for "a/b?x=1" the index of '?' is 3, giving "a/b", and a URL
        // without '?' is returned unchanged.
        if (pageUrl == null)
        {
            return null;
        }
        int queryStart = pageUrl.indexOf('?');
        return queryStart < 0 ? pageUrl : pageUrl.substring(0, queryStart);
    }

    class ShareListener implements SocializeListeners.SnsPostListener
    {
        @Override
        public void onStart()
        {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity)
        {
            // Only code 200 counts as success, giving the toast and analytics event; other codes
            // are ignored.
            if (eCode == 200)
            {
                UiUtil.showToastTipWithDuration(Activity_WebPage.this, getString(R.string.share_completed), rootViewId);
                MobclickAgent.onEvent(Activity_WebPage.this, "share_webpage_succes");
            }
        }

    }

    private class WebPageChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            // Each progress value, 0 to 100, goes to handler under key "progress" with what =
            // progressWhat.
            Message msg = handler.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("progress", newProgress);
            msg.what = progressWhat;
            msg.setData(data);
            handler.sendMessage(msg);
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            Log.d(AppConfig.LOG_TAG, "onReceiveTile---->" + title);
            // The page title replaces the title chosen in initView and is kept for the share
            // dialog.
            actionBar.setTitle(title);
            pageTitle = title;
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap favicon)
        {
            super.onReceivedIcon(view, favicon);
            // Kept as the share image for pages outside the articles prefix.
            icon = favicon;
            Log.d(AppConfig.LOG_TAG, "onReceiveIcon---->");
        }
    }

    /**
     * Registered as "INTERFACE" only on API 17 and up; its methods are reached by the scripts
     * onPageFinished injects.
     */
    private class WebPageJsInterface
    {
        @JavascriptInterface
        public void processContent_description(String content)
        {
            // Only this lowercase-tag variant also posts the description to handler, under key
            // "description_lowcase".
            description = content;
            Log.d(AppConfig.LOG_TAG, "in java script interface content description==" + content);
            Message msg = handler.obtainMessage();
            msg.what = descriptionWhat;
            Bundle data = new Bundle();
            data.putString("description_lowcase", description.toString());
            msg.setData(data);
            handler.sendMessage(msg);
        }

        @JavascriptInterface
        public void processContent_Description(String content)
        {
            // Runs after the lowercase call in onPageFinished, so a page with both tags ends with
            // this value; if the tag is missing the script throws first and the earlier value
            // stays.
            description = content;
            Log.d(AppConfig.LOG_TAG, "in java script interface content Description==" + content);
        }

        @JavascriptInterface
        public void processContent_twitter_description(String content)
        {
            description = content;
            Log.d(AppConfig.LOG_TAG, "in java script interface content twitter_description==" + content);
        }

        @JavascriptInterface
        public void processContent_Tango_thumb(String content)
        {
            // Only injected for URLs starting with the articles prefix, matching where
            // onOptionsItemSelected reads it.
            thumbPath = content;
            Log.d(AppConfig.LOG_TAG, "in java script interface content tango_thumb_path==" + content);
        }
    }

    private class WebPageViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every navigation, including links, is loaded in this web view instead of leaving for
            // an external app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
            // Sharing is switched off and the menu refreshed so the share item hides while the new
            // page loads.
            shareEnabled = false;
            // the new page's meta tags and icon replace these, if it has any
            description = "";
            thumbPath = "";
            icon = null;
            onPrepareOptionsMenu(optionsMenu);
            Log.d(AppConfig.LOG_TAG, "web page url------>" + withoutQuery(webView.getOriginalUrl()));
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Enables sharing and hides the progress bar before asking the page for its meta tags.
            shareEnabled = true;
            progressBar.setVisibility(View.GONE);
            // read the page's meta tags for sharing through the js interface
            webView.loadUrl("javascript:window.INTERFACE.processContent_description(document.getElementsByName('description')[0].content);");
            // The twitter description is requested only for this one exact category page.
            if (url.equals("http://lovematters.cn/category/all"))
            {
                webView.loadUrl("javascript:window.INTERFACE.processContent_twitter_description(document.getElementsByName('twitter:description')[0].content);");
            }
            webView.loadUrl("javascript:window.INTERFACE.processContent_Description(document.getElementsByName('Description')[0].content);");
            if (url.startsWith("http://articles.example"))
            {
                webView.loadUrl("javascript:window.INTERFACE.processContent_Tango_thumb(document.getElementsByName('tango-thumb')[0].content);");
            }

            // Refreshes the share item now that shareEnabled is true.
            onPrepareOptionsMenu(optionsMenu);
            Activity_WebPage.this.url = url;
            Log.d(AppConfig.LOG_TAG, "web view onPageFinished url=====" + withoutQuery(Activity_WebPage.this.url));
            super.onPageFinished(view, url);

        }
    }

    private class WebPageDownloadListener implements DownloadListener
    {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            // Downloads are not handled in-app; the URL is handed to whichever app opens it
            // through ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    // ObservableScrollViewCallbacks
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
    {
    }

    @Override
    public void onDownMotionEvent()
    {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState)
    {
        // Scrolling up hides a fully shown toolbar and scrolling down shows a fully hidden one;
        // other states start no animation.
        if (scrollState == ScrollState.UP)
        {
            if (isToolbarShown())
            {
                hideToolbar();
            }
        } else if (scrollState == ScrollState.DOWN)
        {
            if (isToolbarHidden())
            {
                showToolbar();
            }
        }
    }

    private boolean isToolbarShown()
    {
        // Shown means the toolbar layout is not translated at all.
        return ViewHelper.getTranslationY(toolbarLayout) == 0;
    }

    private boolean isToolbarHidden()
    {
        // Hidden means the layout is moved up by exactly the toolbar's height, e.g. -56 for a 56
        // px toolbar.
        return ViewHelper.getTranslationY(toolbarLayout) == -toolbar.getHeight();
    }

    private void showToolbar()
    {
        animateToolbar(0);
    }

    private void hideToolbar()
    {
        animateToolbar(-toolbar.getHeight());
    }

    /**
     * Animates the layout's Y translation from its current value to toY over 200 ms, e.g. 0 to -56
     * to hide, with HeaderScrollListener receiving each frame; already being at toY skips it.
     */
    private void animateToolbar(final float toY)
    {
        float layoutTranslationY = ViewHelper.getTranslationY(toolbarLayout);
        if (layoutTranslationY != toY)
        {
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]
            { layoutTranslationY, toY }).setDuration(200L);
            animator.addUpdateListener(new HeaderScrollListener(this));
            animator.start();
        }
    }

    final int getContentHeight()
    {
        // Height of the activity's content view, available to other classes in this package.
        return findViewById(android.R.id.content).getHeight();
    }

}
