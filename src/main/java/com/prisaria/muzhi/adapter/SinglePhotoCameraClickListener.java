/*
 * Sends a tap on the camera tile to the adapter's imageClickListener with position 0 from its
 * bind. Photo taps use the same callback, so a receiver tells them apart by that 0. The tap is
 * ignored while no callback is set.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class SinglePhotoCameraClickListener implements View.OnClickListener {

    final SinglePhotoAdapter adapter;
    final int position;

    SinglePhotoCameraClickListener(SinglePhotoAdapter adapter, int position) {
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
