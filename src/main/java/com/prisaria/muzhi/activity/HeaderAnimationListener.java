package com.prisaria.muzhi.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.d.a.af;
import com.d.c.a_2;

class HeaderAnimationListener implements af.b_2 {
        final Activity_Drawer drawer;

        HeaderAnimationListener(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void a(af animation) {
            float y = ((Float) animation.u()).floatValue();
            a_2.j(drawer.toolbarContainer, y);
            a_2.j((View) drawer.scrollView, y);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) drawer.scrollView).getLayoutParams();
            // Height grows as y goes negative, e.g. y -100, content height 1000, topMargin 56
            // gives 1044.
            params.height = (int) (-y) + drawer.getContentHeight() - params.topMargin;
            ((View) drawer.scrollView).requestLayout();
        }

    }
