/*
 * Handles a choice in the long-press options dialog. After a network check it asks for
 * confirmation, and its confirm button hands over to ContactDeleteListener, which reads fragment,
 * user and position back from this object.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

class ContactLongClickListener implements DialogInterface.OnClickListener {
    final ContactListFragment fragment;
    final UserProfile user;
    final int position;

    ContactLongClickListener(ContactListFragment fragment, UserProfile user, int position) {
        this.fragment = fragment;
        this.user = user;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(fragment.getActivity(), "success_contact_longclick");

        // Without a network the confirmation never opens, so the row is not removed locally.
        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
            UiUtil.showToastMessage(fragment.getActivity(), fragment.getResources().getString(R.string.no_network_connection));
            return;
        }

        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.tip)
                .setMessage(R.string.delete_notice_tip)
                .setPositiveButton(R.string.confirm, new ContactDeleteListener(this))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();

    }
}
