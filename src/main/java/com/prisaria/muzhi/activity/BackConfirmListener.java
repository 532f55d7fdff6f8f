/*
 * Dialog button handler for Activity_Register that logs the register_back_confirm event and then
 * finishes the activity, so the event is sent before the screen closes.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class BackConfirmListener implements DialogInterface.OnClickListener{

    private final Activity_Register activity;

    public BackConfirmListener(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "register_back_confirm");
        activity.finish();
    }
}
