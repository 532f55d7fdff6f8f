/*
 * When run, shows the comment_tip string as a toast inside the fragment's containerId view. The
 * activity and resources are looked up at run time, not at construction.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.UiUtil;

class HeartZoneCommentTipTask implements Runnable {
    final HeartZoneFragment zone;
    HeartZoneCommentTipTask(HeartZoneFragment zone){
        this.zone = zone;
    }
    @Override
    public void run() {
        UiUtil.showToastTextWithDuration(zone.getActivity(), zone.getResources().getString(R.string.comment_tip), zone.containerId);
    }
}
