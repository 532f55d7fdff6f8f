/*
 * Starts Weibo login from the login screen. Offline taps only show the no_network_connection toast
 * at toastGravity, and nothing else happens.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.SinaSsoHandler;

class LoginWeiboClickListener implements View.OnClickListener {
    final Activity_Login login;
    LoginWeiboClickListener(Activity_Login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if(!AppUtils.isNetworkAvailable(login)){
            UiUtil.showToastMessageWithDuration(login, login.getResources().getString(R.string.no_network_connection), login.toastGravity);
        }else{
            // Each online tap replaces login.sinaSsoHandler with a fresh SinaSsoHandler. It is set
            // on socialService's config before authorize is called, and login_weibo is logged
            // after authorize returns.
            login.sinaSsoHandler = new SinaSsoHandler();
            login.socialService.getConfig().setSsoHandler(login.sinaSsoHandler);
            login.authorize(SHARE_MEDIA.SINA);
            MobclickAgent.onEvent(login, "login_weibo");
        }
    }
}
