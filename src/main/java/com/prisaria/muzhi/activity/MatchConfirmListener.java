/*
 * Confirm button of the dialog from TaPhotoClickListener.onAddClick: it sends a meet request for
 * the viewed user's taUid through the listener's activity, then logs an analytics event.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class MatchConfirmListener implements DialogInterface.OnClickListener{

    private final TaPhotoClickListener listener;

    public MatchConfirmListener(TaPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.sendMeetRequest(listener.activity.taUid);
        MobclickAgent.onEvent(listener.activity, "ta_info_click_photo_to_addmatch");
    }
}
