/*
 * Image-loading callback for one SameProvinceAdapter row. When the bitmap arrives, it starts
 * Palette extraction and hands the result to a PaletteApplier, which recolors the holder kept in
 * this listener.
 */
package com.prisaria.muzhi.adapter;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Only the onLoadingComplete(String, View, Bitmap) callback does any work; the other callbacks are left empty.
 */
class PaletteBitmapListener implements ImageLoadingListener {
    final SameProvinceAdapter owner;
    final SameProvinceAdapter.SameProvinceViewHolder holder;

    PaletteBitmapListener(SameProvinceAdapter owner, SameProvinceAdapter.SameProvinceViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        // generate(listener) works in the background and calls onGenerated later, so the row that
        // gets recolored is whichever holder this listener captured.
        Palette.from(bitmap).generate(new PaletteApplier(this));
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
