/*
 * Loads the next page when the grid stops scrolling with its last item visible. It increments
 * SameProvinceFragment.page before calling loadUsers, and does nothing once a no-more reply has
 * cleared hasMore.
 */
package com.prisaria.muzhi.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class SameProvinceScrollListener extends RecyclerView.OnScrollListener {

    final SameProvinceFragment sameProvinceFragment;
    final GridLayoutManager layoutManager;

    SameProvinceScrollListener(SameProvinceFragment sameProvinceFragment, GridLayoutManager layoutManager) {
        this.sameProvinceFragment = sameProvinceFragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Example: with 20 loaded users, the check passes when the state is idle and position
            // 19 is the last one visible.
            if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                if (sameProvinceFragment.hasMore) {
                    sameProvinceFragment.page++;
                    sameProvinceFragment.loadUsers(sameProvinceFragment.page,sameProvinceFragment.pid,sameProvinceFragment.cityId,false);
                }
            }
        }
    }
}
