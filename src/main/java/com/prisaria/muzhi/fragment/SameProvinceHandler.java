/*
 * Receives the results of SameProvinceRequestTask on the fragment's handler thread and applies
 * them to SameProvinceFragment. Each of the four known codes ends the pull-to-refresh indicator
 * and fades out the loading view. On success it also caches and renders the users, a no-more reply
 * stops paging, and an error shows the server's msg text.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;

class SameProvinceHandler extends Handler {

    final SameProvinceFragment sameProvinceFragment;

    SameProvinceHandler(SameProvinceFragment sameProvinceFragment) {
        this.sameProvinceFragment = sameProvinceFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive after the fragment is detached are dropped, since getActivity
        // returns null then.
        if (sameProvinceFragment.isAdded()) {
            sameProvinceFragment.pullToRefreshLayout.setRefreshComplete();
            if (msg.what == sameProvinceFragment.MSG_SUCCESS) {
                AppUtils.fadeOut(sameProvinceFragment.loadingView);
                String jsonString = msg.getData().getString("json_users");
                // Only page 1 is cached, under the cacheKey current at delivery. initViews and
                // onAreaChosen read that entry back.
                if (sameProvinceFragment.page == 1) {
                    sameProvinceFragment.preferences.edit().putString(sameProvinceFragment.cacheKey, jsonString).commit();
                }
                sameProvinceFragment.renderUsers(sameProvinceFragment.userList, sameProvinceFragment.userAdapter, jsonString);
            } else if (msg.what == sameProvinceFragment.MSG_NO_MORE) {
                AppUtils.fadeOut(sameProvinceFragment.loadingView);
                // Stops the scroll listener requesting more until onAreaChosen resets the flag.
                sameProvinceFragment.hasMore = false;
                UiUtil.showToastText(sameProvinceFragment.getActivity(), "没有更多了");
            } else if (msg.what == sameProvinceFragment.MSG_ERROR) {
                AppUtils.fadeOut(sameProvinceFragment.loadingView);
                UiUtil.showToastNotice(sameProvinceFragment.getActivity(), msg.getData().getString("msg"));
            } else if (msg.what == 9999) {
                AppUtils.fadeOut(sameProvinceFragment.loadingView);
            }
        }
    }
}
