/*
 * Forwards a tap on a photo to the adapter's imageClickListener with the adapter position captured
 * at bind, one more than the photo's index. It does nothing while no callback is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class MultiPhotoImageClickListener implements View.OnClickListener {

    final MultiPhotoAdapter adapter;
    final int position;

    MultiPhotoImageClickListener(MultiPhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.imageClickListener != null) {
            adapter.imageClickListener.onImageClick(position);
        }
    }
}
