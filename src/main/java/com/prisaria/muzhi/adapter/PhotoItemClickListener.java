/*
 * Sends a tap on a photo slot to PhotoAdapter's listener. It calls onAddClick while mode is 0, and
 * otherwise onPhotoClick with the slot index captured when the slot was bound.
 */
package com.prisaria.muzhi.adapter;

import android.view.View;

class PhotoItemClickListener implements View.OnClickListener {
    final PhotoAdapter.PhotoItem item;
    final PhotoAdapter owner;
    final int position;

    PhotoItemClickListener(PhotoAdapter.PhotoItem item, PhotoAdapter photoAdapter, int position) {
        this.item = item;
        this.owner = photoAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.mode == 0) {
            owner.listener.onAddClick();
        } else {
            owner.listener.onPhotoClick(position);
        }
    }
}
