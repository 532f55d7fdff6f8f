/*
 * Moves the toolbar and scroll view together on each animation frame and resizes the scroll view
 * so it still fills the content area.
 */
package com.prisaria.muzhi.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class HeaderAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        final Activity_Drawer drawer;

        HeaderAnimationListener(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float y = ((Float) animation.getAnimatedValue()).floatValue();
            ViewHelper.setTranslationY(drawer.toolbarContainer, y);
            ViewHelper.setTranslationY((View) drawer.scrollView, y);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) drawer.scrollView).getLayoutParams();
            // The scroll view grows by the distance moved up. For example, y = -50, content height
            // 800 and top margin 100 give 50 + 800 - 100 = 750.
            params.height = (int) (-y) + drawer.getContentHeight() - params.topMargin;
            ((View) drawer.scrollView).requestLayout();
        }

    }
