/*
 * Confirm handler for reporting a user: it logs an event, fades in the loading view and starts
 * ReportTask on a new thread, which reads activity and targetId from this object.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.prisaria.muzhi.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

class ReportClickListener implements DialogInterface.OnClickListener {

    final Activity_Ta_Information activity;
    final String targetId;

    public ReportClickListener(Activity_Ta_Information activity, String targetId) {
        this.activity = activity;
        this.targetId = targetId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        MobclickAgent.onEvent(activity, "ta_info_report");
        AppUtils.fadeIn(activity.loadingView);
        new Thread(new ReportTask(this)).start();
    }
}
