package com.prisaria.muzhi.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.prisaria.muzhi.R;

class PaletteApplier implements android.support.v7.c.d_2.c_2 {
    final PaletteBitmapListener parent;

    PaletteApplier(PaletteBitmapListener parent) {
        this.parent = parent;
    }

    /**
     * Colors one row's info area and its text from a single candidate.
     */
    @Override
    public void a(android.support.v7.c.d_2 palette) {
        android.support.v7.c.d_2.d_3 darkVibrantCandidate = palette.e();
        // When darkVibrantCandidate is null, the row keeps whatever colors it had before.
        if (darkVibrantCandidate != null) {
            Drawable[] toArray = new Drawable[2];
            toArray[0] = new ColorDrawable(R.color.black);
            toArray[1] = new ColorDrawable(darkVibrantCandidate.a());
            TransitionDrawable trans = new TransitionDrawable(toArray);
            // The background takes a() directly, and the two texts take d() and e() of the same
            // candidate.
            parent.listener.infoLayout.setBackgroundColor(darkVibrantCandidate.a());
            trans.startTransition(300);
            parent.listener.name.setTextColor(darkVibrantCandidate.d());
            parent.listener.description.setTextColor(darkVibrantCandidate.e());
        }
    }
}
