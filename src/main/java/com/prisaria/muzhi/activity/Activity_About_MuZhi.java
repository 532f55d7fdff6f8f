/*
 * Shows an about screen: a toolbar with an up button, the app's version name read from the package
 * manager, and a logo, company name and group-number line that slide and fade in once the logo
 * layout has been laid out. A tap on the company name or the logo opens Activity_WebPage with a
 * "from" extra. A tap on the group-number line copies qqGroupNumber to the clipboard and shows a
 * toast. onResume and onPause bracket the visible period with matching page-start/page-end
 * analytics calls and push-service callbacks.
 */
package com.prisaria.muzhi.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class Activity_About_MuZhi extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ActionBar actionBar;

    // 友盟统计用到的字段
    private String pageName = "activity_about_muzhi";

    private TextView companyNameText;
    private TextView versionText;
    private ImageView logoImage;
    private ImageView textImage;
    private TextView qqGroupText;
    /**
     * Plain text that onClick puts on the clipboard; the code shown never displays it.
     */
    private String qqGroupNumber = "100000000";
    /**
     * Package-private, unlike the other views; it is made clickable in initViews so that taps
     * anywhere on the logo area reach onClick.
     */
    LinearLayout logoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_muzhi);
        this.initViews();
    }

    private void initViews() {
        // 设置自定义的 Toolbar 代替原本的 ActionBar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar installed by the line above.
        actionBar.setTitle(getResources().getString(R.string.about_muzhi_title));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // 设置toolbar的阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the toolbar's own elevation is set to zero; older versions have
            // no elevation, so the separate shadow view is hidden instead.
            toolbar.setElevation(0.0f);
        } else {
            findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
        }

        companyNameText = (TextView) findViewById(R.id.company_name);
        companyNameText.setOnClickListener(this);
        logoImage = (ImageView) findViewById(R.id.splash_logo);
        textImage = (ImageView) findViewById(R.id.splash_text);
        versionText = (TextView) findViewById(R.id.splash_version);
        qqGroupText = (TextView) findViewById(R.id.qq_group);
        logoLayout = (LinearLayout) findViewById(R.id.layoutLogo);
        logoLayout.setClickable(true);
        logoLayout.setOnClickListener(this);
        qqGroupText.setOnClickListener(this);

        PackageManager pm = getPackageManager();
        PackageInfo pInfo;
        try {
            // If NameNotFoundException is thrown, the whole block is skipped: neither text view
            // gets the Roboto-Light typeface and the version text is never set. Otherwise a
            // versionName of "1.2" is shown as "V1.2".
            pInfo = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pInfo.versionName;
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
            companyNameText.setTypeface(typeFace);
            versionText.setTypeface(typeFace);
            versionText.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The listener gets this activity, fires once logoLayout has been laid out and then removes itself.
        logoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AboutLayoutListener(this));
    }

    /**
     * 开启 Logo 和文字动画
     */
    final void startAnimations() {
        // Passing true makes the children share the set's interpolator, which is set to decelerate
        // further down.
        AnimationSet aniSetLogo = new AnimationSet(true);
        AnimationSet aniSetVersion = new AnimationSet(true);
        // Moves the logo down (positive Y) by the welcome_logo_translation_distance dimension. The
        // version text below moves up by its own dimension, negated. Both start after 400 ms and
        // run for 1600 ms.
        TranslateAnimation aniLogo = new TranslateAnimation(0f, 0f,
                0f, getResources().getDimensionPixelSize(R.dimen.welcome_logo_translation_distance));
        aniLogo.setStartOffset(400);
        aniLogo.setDuration(1600);

        // Version text
        TranslateAnimation aniVersion = new TranslateAnimation(0, 0,
                0f, -getResources().getDimensionPixelSize(R.dimen.welcome_version_translation_distance));
        aniVersion.setStartOffset(400);
        aniVersion.setDuration(1600);

        // The same AlphaAnimation instance goes into both sets and is also attached directly to
        // the text image, company name and group-number views. All five views therefore fade from
        // 0 to 1 on one 400 ms offset and 1600 ms timeline.
        AlphaAnimation aniAlpha = new AlphaAnimation(0f, 1f);
        aniAlpha.setStartOffset(400);
        aniAlpha.setDuration(1600);
        aniAlpha.setFillAfter(true);
        aniSetLogo.addAnimation(aniLogo);
        aniSetLogo.addAnimation(aniAlpha);
        // fillAfter keeps the end state, moved and fully opaque. Without it the views would return
        // to their laid-out position and transparency when the animation ends.
        aniSetLogo.setFillAfter(true);
        aniSetLogo.setInterpolator(this, android.R.anim.decelerate_interpolator);

        aniSetVersion.addAnimation(aniVersion);
        aniSetVersion.addAnimation(aniAlpha);
        aniSetVersion.setFillAfter(true);
        aniSetVersion.setInterpolator(this, android.R.anim.decelerate_interpolator);

        // setAnimation only attaches each animation; the start calls below set the start time.
        logoImage.setAnimation(aniSetLogo);
        textImage.setAnimation(aniAlpha);
        versionText.setAnimation(aniSetVersion);
        companyNameText.setAnimation(aniAlpha);
        qqGroupText.setAnimation(aniAlpha);

        aniSetLogo.start();
        aniAlpha.start();
        aniSetVersion.start();
    }

    // 友盟统计
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same pageName, so the page's visible
        // time is recorded as one span.
        MobclickAgent.onPageStart(pageName); //统计页面
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = null;
        switch (v.getId()) {
            // The company-name and logo-layout ids fall through to the same branch.
            case R.id.company_name:
            case R.id.layoutLogo:
                Intent intent = new Intent(this, Activity_WebPage.class);
                intent.putExtra("from", "about_muzhi");
                startActivity(intent);
                MobclickAgent.onEvent(this, "about_muzhi_click_company");
                break;
            case R.id.qq_group:
                clipboard  =(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData clipData = ClipData.newPlainText("qq_group", qqGroupNumber);
                clipboard.setPrimaryClip(clipData);
                UiUtil.showToast(this, "QQ群号已复制");
                MobclickAgent.onEvent(this, "about_muzhi_click_copy_qq_group_num");
                break;
        }
    }
}
