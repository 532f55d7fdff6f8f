/*
 * Drives a two-sided card flip from a ValueAnimator's fraction: the first half turns the front
 * view edge-on, the second half turns the back view in from the opposite edge, and both shrink
 * toward mid-flip. The flipped flag records which face shows, so visibility is swapped only when
 * the fraction crosses 0.5, in either direction.
 */
package com.prisaria.muzhi.animation;

import android.animation.ValueAnimator;
import android.view.View;

public class FlipAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * The coefficient of the scale parabola: 1.5 × 0.5² = 0.375, which lifts the
     * 0.625 midpoint back to 1 at fraction 0 and 1.
     */
    private static final float SCALE_CURVATURE = 1.5f;
    private static final float MINIMAL_SCALE = 0.625f;

    private final View frontView;
    private final View backView;
    private boolean flipped;


    public FlipAnimationListener(View frontView, View backView) {
        this.frontView = frontView;
        this.backView = backView;
        // Hiding the back view here matches flipped starting false, so only the front face shows
        // before the first update.
        backView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float ratio = animation.getAnimatedFraction();

        // 缩放比例: 翻转到一半时最小为0.625f, 起止时为1f.
        float scale = MINIMAL_SCALE + (SCALE_CURVATURE * (ratio - 0.5f) * (ratio - 0.5f));
        if (ratio <= 0.5f) {

            float frontRotationY = ratio * 180f;

            frontView.setRotationY(frontRotationY);

            frontView.setScaleX(scale);
            frontView.setScaleY(scale);

            if (flipped) {
                setFlipped(false);
            }
        } else {

            // At fraction 0.75 this gives 0.25 × -180 = -45 degrees, reaching 0 at the end so the
            // back face ends square to the viewer.
            float backRotationY = (1f - ratio) * -180f;

            backView.setRotationY(backRotationY);

            backView.setScaleX(scale);
            backView.setScaleY(scale);

            if (!flipped) {

                setFlipped(true);
            }
        }
    }


    private void setFlipped(boolean flipped) {

        this.flipped = flipped;

        frontView.setVisibility(flipped ? View.INVISIBLE : View.VISIBLE);

        backView.setVisibility(flipped ? View.VISIBLE : View.INVISIBLE);
    }
}
