/*
 * Starts QQ login from the login screen after checking the network. Offline taps only show
 * no_network_connection at toastGravity. Online taps register a QQ SSO handler with the social
 * SDK, clear its QQ cache, hand off to login.authorize(SHARE_MEDIA.QQ) and record the login_qq
 * event.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMQQSsoHandler;

class LoginQqClickListener implements View.OnClickListener {
    final Activity_Login login;
    LoginQqClickListener(Activity_Login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isNetworkAvailable(login)) {
            UiUtil.showToastMessageWithDuration(login, login.getResources().getString(R.string.no_network_connection), login.toastGravity);
        } else {
            // A new handler is built and added on every online tap, and cleanQQCache runs before
            // authorize is called.
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(login, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            qqSsoHandler.addToSocialSDK();
            qqSsoHandler.cleanQQCache();
            login.authorize(SHARE_MEDIA.QQ);
            MobclickAgent.onEvent(login, "login_qq");
        }
    }
}
