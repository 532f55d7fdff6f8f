package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.UiUtil;

/**
 * Shows the comment_tip string as a plain-text toast inside zone.containerId.
 */
class HeartZoneCommentTipTask implements Runnable {
    final Activity_Heart_Zone zone;
    HeartZoneCommentTipTask(Activity_Heart_Zone zone){
        this.zone = zone;
    }
    @Override
    public void run() {
        UiUtil.showToastTextWithDuration(zone, zone.getResources().getString(R.string.comment_tip), zone.containerId);
    }
}
