/*
 * Runs a full-screen splash screen: it registers the activity with the application's activity
 * manager, creates the app's storage directories and records the web user agent, version code and
 * device id in AppConfig fields. A layout listener on the logo layout starts the entrance
 * animations only after that layout has been measured. The logo slides down while the version text
 * slides up, all fading in, and the logo translation's callbacks go to WelcomeAnimationListener.
 * Analytics and push tracking are started and stopped with the screen's resume and pause.
 */
package com.prisaria.muzhi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.MyApplication;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Activity_Welcome extends FragmentActivity
{
    private TextView versionText;
    private TextView companyText;
    private ImageView logoImage;
    private ImageView logoTextImage;
    SharedPreferences prefs;
    private LinearLayout logoLayout;
    private boolean animationDone;
    private String pageName = "activity_welcome";
    boolean guestMode;
    public MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setVisibility(View.GONE);
        MobclickAgent.openActivityDurationTrack(false);
        app = (MyApplication) getApplication();
        // Added here and removed again in onBackPressed.
        app.getActivityManager().addActivity(this);
        MobclickAgent.openActivityDurationTrack(false);
        prefs = getSharedPreferences(AppConfig.ACCOUNT_KEY, MODE_PRIVATE);
        prepareDirectories();

        versionText = (TextView) findViewById(R.id.splash_version);
        companyText = (TextView) findViewById(R.id.company_name);
        logoImage = (ImageView) findViewById(R.id.splash_logo);
        logoTextImage = (ImageView) findViewById(R.id.splash_text);
        logoLayout = (LinearLayout) findViewById(R.id.layoutLogo);

        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

        PackageManager packageManager = getPackageManager();
        // If the package lookup fails, versionCode stays "1.0" and versionName stays null.
        String versionName = null, packageName = getPackageName(), versionCode = "1.0";
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode + "";

            // The font and version label are set inside the try, so a failed lookup leaves the
            // default typeface and text.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
            companyText.setTypeface(typeface);
            versionText.setTypeface(typeface);
            versionName = "V" + packageInfo.versionName;
            versionText.setText(versionName);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // This hidden WebView is only created to read the default user agent, which gets "
        // Android" appended for AppConfig.
        WebView webView = new WebView(this);
        webView.setVisibility(View.GONE);
        WebSettings webSettings = webView.getSettings();
        String orgUserAgent = webSettings.getUserAgentString();
        AppConfig.USER_AGENT = orgUserAgent + " Android";
        AppConfig.APP_VERSION = versionCode;
        // The device id is stored with an "Android_" prefix.
        AppConfig.IMEI = "Android_" + telephonyManager.getDeviceId();
        // Animations need measured views, so they start from the first global layout instead of
        // from onCreate.
        logoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new WelcomeLayoutListener(this));
    }

    final void startAnimations()
    {
        AnimationSet logoSet = new AnimationSet(true);
        AnimationSet versionSet = new AnimationSet(true);

        // Logo moves down and the version text moves up by their dimension values; all parts wait
        // 400 ms then run 1600 ms.
        TranslateAnimation logoAnimation = new TranslateAnimation(0, 0, 0, getResources().getDimensionPixelSize(
                R.dimen.welcome_logo_translation_distance));
        logoAnimation.setStartOffset(400);
        logoAnimation.setDuration(1600);

        TranslateAnimation versionAnimation = new TranslateAnimation(0, 0, 0, -getResources().getDimensionPixelSize(
                R.dimen.welcome_version_translation_distance));
        versionAnimation.setStartOffset(400);
        versionAnimation.setDuration(1600);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setStartOffset(400);
        alphaAnimation.setDuration(1600);
        // Fill-after keeps views at full opacity and final position after the animations end
        // instead of snapping back.
        alphaAnimation.setFillAfter(true);

        logoSet.addAnimation(logoAnimation);
        logoSet.addAnimation(alphaAnimation);
        logoSet.setFillAfter(true);
        logoSet.setInterpolator(this, android.R.anim.decelerate_interpolator);

        versionSet.addAnimation(versionAnimation);
        // The same alpha animation instance is shared by both sets and by the logo text and
        // company views.
        versionSet.addAnimation(alphaAnimation);
        versionSet.setFillAfter(true);
        versionSet.setInterpolator(this, android.R.anim.decelerate_interpolator);

        logoImage.setAnimation(logoSet);
        logoTextImage.setAnimation(alphaAnimation);
        versionText.setAnimation(versionSet);
        companyText.setAnimation(alphaAnimation);

        logoSet.start();
        alphaAnimation.start();
        versionSet.start();

        // WelcomeAnimationListener receives this activity and the logo translation's callbacks.
        logoAnimation.setAnimationListener(new WelcomeAnimationListener(this));

    }

    /**
     * File.mkdir creates only the last path component, so each directory is created only if its
     * parent already exists.
     */
    private void prepareDirectories()
    {
        File musicDir = new File(AppConfig.SD_DIR);
        if (!musicDir.exists())
        {
            musicDir.mkdir();

        }

        File tmpDir = new File(AppConfig.TMP_DIR);
        // 建立tmp临时目录
        if (!tmpDir.exists())
        {
            tmpDir.mkdir();

        } else
        {
            try
            {
                // An existing tmp directory is pruned through FileUtils.clearOldFiles with
                // argument 7; failures are only printed.
                FileUtils.clearOldFiles(AppConfig.TMP_DIR, 7);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Account data lives under the app's internal files directory, not on the SD directory.
        File accountDir = new File(getFilesDir() + "/account");
        if (!accountDir.exists())
        {
            accountDir.mkdir();
        }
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
    public void onBackPressed()
    {
        super.onBackPressed();
        ((MyApplication) this.getApplication()).getActivityManager().removeActivity(this);

    }

    /**
     * Writes isGuest false and a fixed uid, then stores AppConfig.SERIALIZED_TOKEN as the session
     * id in the same account preferences file.
     */
    private void saveGuestSession()
    {
        prefs.edit().putBoolean("isGuest", false).putString("uid", "201960").commit();
        SharedPreferences sharedPreferences = this.getSharedPreferences(AppConfig.ACCOUNT_KEY, MODE_PRIVATE);
        sharedPreferences.edit().putString("api_session_id", AppConfig.SERIALIZED_TOKEN).commit();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        d.b.a.a.a.b_2.a();
    }

}
