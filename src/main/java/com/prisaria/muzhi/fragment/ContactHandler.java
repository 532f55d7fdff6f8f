/*
 * Receives the results of ContactFetchTask and ContactDeleteTask on the looper of the thread that
 * created it and applies them to the fragment.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;

class ContactHandler extends Handler {
    final ContactListFragment fragment;

    ContactHandler(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after the fragment is detached are dropped, because getActivity()
        // would no longer give a usable context.
        if (!fragment.isAdded()) {
            return;
        }

        if (msg.what == fragment.MSG_SUCCESS) {
            AppUtils.fadeOut(fragment.loadingView);
            String users = msg.getData().getString("users");
            // The fetched JSON is written under cacheKey before parsing. This is the string
            // initViews shows on the next start.
            fragment.prefs.edit().putString(fragment.cacheKey, users).commit();
            fragment.parseContacts(fragment.contacts, fragment.adapter, users);

        } else if (msg.what == fragment.MSG_DELETED) {
            AppUtils.fadeOut(fragment.loadingView);
            UiUtil.showToastTip(fragment.getActivity(), msg.getData().getString("msg"));
        } else if (msg.what == 9999) {
            AppUtils.fadeOut(fragment.loadingView);
        } else {
            AppUtils.fadeOut(fragment.loadingView);
            UiUtil.showToastText(fragment.getActivity(), msg.getData().getString("msg"));
        }
    }
}
