/*
 * A pull on the feedback list fetches the next page rather than reloading the first.
 */
package com.prisaria.muzhi.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;

class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedbackFragment fragment;

    FeedbackRefreshListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
            UiUtil.showToastMessage(fragment.getActivity(), fragment.getResources().getString(R.string.no_network_connection));
            fragment.refreshLayout.setRefreshing(false);
            return;
        }

        // page is incremented before the load; for example, a pull at page 2 requests page 3. Once
        // hasMore is false, the spinner stops and no request is made.
        if (fragment.hasMore) {
            fragment.page++;
            fragment.loadFeedbacks(fragment.page, false);
        } else {
            fragment.refreshLayout.setRefreshing(false);
        }
    }
}
