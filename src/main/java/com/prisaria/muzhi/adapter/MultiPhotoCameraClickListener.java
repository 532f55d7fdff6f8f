/*
 * Reports a tap on the camera tile through the adapter's image click callback with the bound
 * position, which is 0 for the camera. The tap is ignored while no callback is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class MultiPhotoCameraClickListener implements View.OnClickListener {

    final MultiPhotoAdapter adapter;
    final int position;

    MultiPhotoCameraClickListener(MultiPhotoAdapter adapter, int position) {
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
