/*
 * Runs the login screen: the user types an email and password, the app checks them, and the login
 * runs on a background thread. The screen also has buttons for Weibo and QQ login, registration
 * and password recovery. initViews hooks the buttons, checkbox and email box up to listener
 * classes, fills the email box from stored account history and restores the saved password. A
 * login tap checks the network, the email format and the password length, then shows loadingView
 * and starts LoginSubmitTask unless the previous login thread is still alive. Third-party logins
 * share socialService: authorize starts OAuth, fetchPlatformInfo fetches the profile, and
 * onActivityResult passes SSO results back to it.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.RootActivity;
import com.prisaria.muzhi.MyApplication;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.rey.material.widget.CheckBox;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_Login extends RootActivity {
    ArrayAdapter<String> emailAdapter; //自动完成数据adapter
    private String[] emailHistory; //历史记录数组
    Handler handler = new LoginResultHandler(this);
    int MSG_SUCCESS = 1;
    int MSG_SITE_FAIL = 2;
    int MSG_WEIBO_NEW_USER = 3;
    int MSG_WEIBO_OLD_USER = 4;
    int MSG_WEIBO_FAIL = 5;
    private int valueSix = 6;
    int MSG_QQ_NEW_USER = 7;
    private int valueEight = 8;
    int MSG_QQ_OLD_USER = 9;
    int MSG_QQ_FAIL = 10;
    private int valueEleven = 11;
    private int valueTwelve = 12;
    private int valueThirteen = 13;
    private int valueFourteen = 14;
    /**
     * Reported to MobclickAgent as a page start in onResume and as a page end in onPause, so both
     * calls must use the same name.
     */
    private String pageName = "avtivity_login";
    String[] emailSuffixes = {"qq.com", "163.com", "sina.com", "gmail.com", "126.com", "sohu.com", "hotmail.com", "live.com"};

    /**
     * Holds the last submit thread, so a tap while it is still alive shows a progress toast
     * instead of starting a second login.
     */
    private Thread loginThread = null;

    ImageButton clearEmailButton;
    EditText passwordEdit;
    AutoCompleteTextView emailEdit;
    private Button loginButton;
    private Button registerButton;
    /**
     * Set by the first back press in handleBackExit; while it stays true, the next back press
     * exits the app.
     */
    boolean exitPending = false;
    private Button forgetPasswordButton;
    View loadingView;
    private Button weiboLoginButton;
    private Button qqLoginButton;
    /**
     * loginPrefs holds the saved "password"; accountPrefs holds the account history and the
     * current account.
     */
    SharedPreferences loginPrefs, accountPrefs;
    int toastGravity;
    UMSocialService socialService;
    SinaSsoHandler sinaSsoHandler;
    private android.support.v7.app.ActionBar actionBar;
    private CheckBox showPasswordCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    private void initViews() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle(getResources().getString(R.string.login_title));
        // Used by authorize, fetchPlatformInfo and onActivityResult, so it is created before any
        // login button is hooked up.
        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");

        app = (MyApplication) getApplication();
        // Registers with the activity manager so that exitApp in handleBackExit can close this
        // screen with the rest of the app.
        app.getActivityManager().addActivity(this);
        app.getActivityManager().setCurrent(this.getClass());
        loginPrefs = getSharedPreferences(AppConfig.ACCOUNT_KEY, MODE_PRIVATE);
        accountPrefs = getSharedPreferences(AppConfig.GLOBAL_KEY, MODE_PRIVATE);

        weiboLoginButton = (Button) findViewById(R.id.login_weibo);
        weiboLoginButton.setOnClickListener(new LoginWeiboClickListener(this));

        qqLoginButton = (Button) findViewById(R.id.login_qq);
        qqLoginButton.setOnClickListener(new LoginQqClickListener(this));

        clearEmailButton = (ImageButton) findViewById(R.id.imageButtonClearEmail);
        clearEmailButton.setOnClickListener(new LoginClearClickListener(this));
        emailEdit = (AutoCompleteTextView) findViewById(R.id.user_name);
        emailHistory = accountPrefs.getString(Constants.ACCOUNTS_PREF, "").split("@@");
        emailAdapter = new ArrayAdapter<String>(Activity_Login.this, R.layout.item_auto_dropdown, emailHistory);
        // set auto complete
        emailEdit.setAdapter(emailAdapter);
        // set input
        emailEdit.setText(accountPrefs.getString(Constants.CURRENT_ACCOUNT_PREF, ""));
        // Puts the cursor at the end of the restored account so that typing continues after it.
        emailEdit.setSelection(emailEdit.length());
        // The clear button shows only when there is text. LoginAccountWatcher is added after
        // setText, so restoring the account does not trigger the watcher.
        if (emailEdit.getText().length() > 0) {
            AppUtils.fadeIn(clearEmailButton);
        } else {
            AppUtils.fadeOut(clearEmailButton);
        }
        emailEdit.addTextChangedListener(new LoginAccountWatcher(this));


        passwordEdit = (EditText) findViewById(R.id.user_password);
        showPasswordCheck = (CheckBox) findViewById(R.id.user_show_password);
        forgetPasswordButton = (Button) findViewById(R.id.user_forget_password);

        loginButton = (Button) findViewById(R.id.login);
        registerButton = (Button) findViewById(R.id.register);
        loginButton.setOnClickListener(new LoginClickListener());
        registerButton.setOnClickListener(new RegisterClickListener());
        // Restores the password saved in loginPrefs, or leaves the field empty if none is stored.
        String pwd = loginPrefs.getString("password", "");
        passwordEdit.setText(pwd);
        loadingView = findViewById(R.id.loadingView);


        showPasswordCheck.setOnCheckedChangeListener(new LoginCheckboxListener(this));
        forgetPasswordButton.setOnClickListener(new LoginForgetClickListener(this));
    }

    class RegisterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(Activity_Login.this, Activity_Register.class);
            startActivity(intent);
            MobclickAgent.onEvent(Activity_Login.this, "login_register");
        }
    }

    /**
     * Starts OAuth for the given platform; LoginAuthListener receives the outcome with this
     * activity as its context.
     */
    void authorize(SHARE_MEDIA platform) {
        socialService.doOauthVerify(Activity_Login.this, platform, new LoginAuthListener(Activity_Login.this));
    }

    /**
     * Requests the user's profile from the platform; LoginSocialDataListener is told which
     * platform the data came from.
     */
    void fetchPlatformInfo(SHARE_MEDIA platform) {
        socialService.getPlatformInfo(Activity_Login.this, platform, new LoginSocialDataListener(Activity_Login.this, platform));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler registered for this request code; a null result means the
        // result did not come from SSO, so nothing is forwarded.
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Hides the spinner that a login tap shows, so it does not stay visible when the user
            // returns to this screen.
            AppUtils.fadeOut(loadingView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);

        JPushInterface.onResume(this);//jpush
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);

        JPushInterface.onPause(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Two-step exit: the first back press sets exitPending, shows a toast and starts
     * LoginExitResetTask. A press while exitPending is still true closes the app.
     */
    public void handleBackExit() {
        if (!exitPending) {
            exitPending = true;

            UiUtil.showToastTextWithDuration(Activity_Login.this, getResources().getString(R.string.exit), toastGravity);
            new Thread(new LoginExitResetTask(Activity_Login.this)).start();
        } else {
            // Closes the app through the activity manager that this screen joined in initViews.
            app.getActivityManager().exitApp(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.handleBackExit();
            // Returning false without calling super keeps the default back handling in onKeyDown
            // from running, so the back key goes only through handleBackExit.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    class LoginClickListener implements View.OnClickListener {
        /**
         * Refers to the enclosing login screen; LoginSubmitTask receives this listener, so it
         * reaches the activity through this field.
         */
        final Activity_Login activity = Activity_Login.this;
        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(Activity_Login.this, "login_login");
            // Stops before any validation when there is no network, so the user sees only the
            // connection toast.
            if (!AppUtils.isNetworkAvailable(Activity_Login.this)) {
                UiUtil.showToastMessageWithDuration(Activity_Login.this, getResources().getString(R.string.no_network_connection), toastGravity);
                return;
            }
            //检查用户名的格式
            String name = emailEdit.getText().toString();
            String NAME_PATTERN = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
            Pattern pattern = Pattern.compile(NAME_PATTERN);
            Matcher matcher = pattern.matcher(name);
            if (!matcher.find()) {
                UiUtil.showToastMessageWithDuration(Activity_Login.this, getResources().getString(R.string.login_email_fail), toastGravity);
                return;
            }

            //密码
            String pwd = passwordEdit.getText().toString();
            // Accepts 6 to 20 characters inclusive: "abc123" passes and "abc12" is rejected.
            if (pwd.length() < 6 || pwd.length() > 20) {
                UiUtil.showToastMessageWithDuration(Activity_Login.this, getResources().getString(R.string.login_pwd_fail), toastGravity);
                return;
            }
            // The spinner is shown before the alive check, so a repeated tap during a running
            // login keeps it visible.
            AppUtils.fadeIn(loadingView);
            if (loginThread != null && loginThread.isAlive()) {
                UiUtil.showToastTextWithDuration(Activity_Login.this, getString(R.string.login_progress_msg), toastGravity);
            } else {
                loginThread = new Thread(new LoginSubmitTask(this));
                loginThread.start();
            }
        }
    }
}
