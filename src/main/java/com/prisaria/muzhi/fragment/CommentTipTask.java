/*
 * Shows the comment_tip string from the owner's resources as a toast in the owner's activity,
 * through UiUtil.showToastText.
 */
package com.prisaria.muzhi.fragment;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.UiUtil;

class CommentTipTask implements Runnable {
    final HeartZoneFragment owner;

    CommentTipTask(HeartZoneFragment owner) {
        this.owner = owner;
    }

    public void run() {
        UiUtil.showToastText(this.owner.getActivity(), this.owner.getResources()
                .getString(R.string.comment_tip));
    }
}
