/*
 * Scroll callbacks for the information screen with empty bodies: scroll changes, down presses and
 * up or cancel events are received and have no effect.
 */
package com.prisaria.muzhi.activity;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

class TaScrollCallback implements ObservableScrollViewCallbacks {

    private final Activity_Ta_Information activity;

    public TaScrollCallback(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }
}
