/*
 * Sends a tap on a photo to the adapter's imageClickListener with the adapter position from its
 * bind, which is the photo's list index plus one. It does nothing while no callback is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class SinglePhotoImageClickListener implements View.OnClickListener {

    final SinglePhotoAdapter adapter;
    final int position;

    SinglePhotoImageClickListener(SinglePhotoAdapter adapter, int position) {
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
