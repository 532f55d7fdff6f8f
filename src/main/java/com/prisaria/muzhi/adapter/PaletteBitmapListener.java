package com.prisaria.muzhi.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Only the a(String, View, Bitmap) callback does any work; the other callbacks are left empty.
 */
class PaletteBitmapListener implements com.e.a.b.f.a_2 {
    final SameProvinceAdapter owner;
    final SameProvinceAdapter.SameProvinceViewHolder listener;

    PaletteBitmapListener(SameProvinceAdapter owner, SameProvinceAdapter.SameProvinceViewHolder listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, com.e.a.b.a.b_2 failReason) {
    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {

        // Coloring is handed to PaletteApplier, which writes into the holder given to this
        // listener.
        android.support.v7.c.d_2.a(bitmap).a(new PaletteApplier(this));
    }

    @Override
    public void b(String s, View view) {
    }
}
