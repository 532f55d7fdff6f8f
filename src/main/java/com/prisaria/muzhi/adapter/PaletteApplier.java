/*
 * Applies the Palette extracted from a row's loaded bitmap to the SameProvinceAdapter holder,
 * which it reaches through its PaletteBitmapListener. Only the dark vibrant swatch is used. When
 * the palette has no such swatch, the row's background and text colors are left as they were.
 */
package com.prisaria.muzhi.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.graphics.Palette;

import com.prisaria.muzhi.R;

class PaletteApplier implements Palette.PaletteAsyncListener {
    final PaletteBitmapListener parent;

    PaletteApplier(PaletteBitmapListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGenerated(Palette palette) {
        Palette.Swatch darkVibrantCandidate = palette.getDarkVibrantSwatch();
        if (darkVibrantCandidate != null) {
            Drawable[] layers = new Drawable[2];
            layers[0] = new ColorDrawable(parent.holder.infoLayout.getResources().getColor(R.color.black));
            layers[1] = new ColorDrawable(darkVibrantCandidate.getRgb());
            TransitionDrawable trans = new TransitionDrawable(layers);
            // The background fades from black to getRgb(), and the two texts take getTitleTextColor() and getBodyTextColor() of the same
            // candidate.
            parent.holder.infoLayout.setBackgroundDrawable(trans);
            // The duration is in milliseconds. Starting the transition after the drawable is set
            // as background makes the fade from the black layer visible.
            trans.startTransition(300);
            parent.holder.name.setTextColor(darkVibrantCandidate.getTitleTextColor());
            parent.holder.description.setTextColor(darkVibrantCandidate.getBodyTextColor());
        }
    }
}
