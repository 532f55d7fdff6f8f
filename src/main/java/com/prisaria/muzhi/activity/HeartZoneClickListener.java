/*
 * Positive button of the low-points dialog that TaInfoHandler builds: it opens Activity_Heart_Zone
 * from the handler's activity and logs ta_info_goto_heartZone after starting it.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class HeartZoneClickListener implements DialogInterface.OnClickListener{

    private final TaInfoHandler handler;

    public HeartZoneClickListener(TaInfoHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(handler.activity, Activity_Heart_Zone.class);
        handler.activity.startActivity(intent);
        MobclickAgent.onEvent(handler.activity, "ta_info_goto_heartZone");
    }
}
