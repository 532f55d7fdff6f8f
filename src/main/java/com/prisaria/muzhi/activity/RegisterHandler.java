/*
 * Applies registration outcomes on the handler's thread: RegisterTask posts success, failure or
 * the bare 9999 code, and each of those hides the loading view first. On success it saves the
 * profile, opens Activity_Drawer and records the email in the settings account list, and an
 * account not seen before also connects the IM service.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.MyApplication;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

class RegisterHandler extends Handler {
    private final Activity_Register activity;

    RegisterHandler(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // A passed check needs no action; a failed check only shows its message.
        if (msg.what == activity.MSG_CHECK_OK) {

        } else if (msg.what == activity.MSG_CHECK_FAIL) {

            UiUtil.showToastMessageWithDuration(activity, msg.getData().getString("msg"), activity.tipDuration);
        } else if (msg.what == activity.MSG_REGISTER_SUCCESS) {
            AppUtils.fadeOut(activity.loadingView);
            //统计事件
            MobclickAgent.onEvent(activity, "reg_success");
            // 保存用户信息到preference
            AppUtils.saveProfile(activity, msg.getData().getString("json"), activity.userPrefs);
            //启动Activity Drawer
            Intent i = new Intent(activity, Activity_Drawer.class);
            activity.startActivity(i);

            // 保存账号，如果该账号第一次登录则保存
            String currentEmail = activity.userPrefs.getString("email", "");
            String accounts = activity.settingPrefs.getString(Constants.ACCOUNTS_PREF, "");
            if (!(accounts + "@@").contains("@@" + currentEmail + "@@")) {
                // account not saved before
                String newAccounts = (accounts.length() == 0 ? "" : accounts) + "@@" +
                        currentEmail;
                activity.settingPrefs.edit().putString(Constants.CURRENT_ACCOUNT_PREF, currentEmail)
                        .putString(Constants.ACCOUNTS_PREF, newAccounts).commit();
                MyApplication app = (MyApplication) activity.getApplication();
                app.getImService().connect(activity);
            } else {
                // update current account
                activity.settingPrefs.edit().putString(Constants.CURRENT_ACCOUNT_PREF, currentEmail).commit();
            }


        } else if (msg.what == activity.MSG_REGISTER_FAIL) {

            AppUtils.fadeOut(activity.loadingView);
            UiUtil.showToastMessageWithDuration(activity, msg.getData().getString("msg"), activity.tipDuration);
        } else if (msg.what == 9999) {
            AppUtils.fadeOut(activity.loadingView);
        }
    }
}
