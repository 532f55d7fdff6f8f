/*
 * Forwards a tap on a photo's checkbox to the adapter's checkClickListener with the adapter
 * position fixed at bind time. The tap is skipped when no callback is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class MultiPhotoCheckClickListener implements View.OnClickListener {

    final MultiPhotoAdapter adapter;
    final int position;

    MultiPhotoCheckClickListener(MultiPhotoAdapter multiPhotoAdapter, int position) {
        adapter = multiPhotoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.checkClickListener != null) {
            adapter.checkClickListener.onCheckClick(position);
        }
    }
}
