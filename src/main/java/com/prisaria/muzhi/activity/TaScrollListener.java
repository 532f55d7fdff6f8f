/*
 * Drives the collapsing header of the information screen from scroll offsets: it pins the header
 * at maxTranslation, raises the toolbar once the header is pinned, fades the title, and hides or
 * shows the bottom bar by scroll direction, keeping lastScrollY between calls.
 */
package com.prisaria.muzhi.activity;

import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.view.MyScrollView;

class TaScrollListener implements MyScrollView.OnScrollListener {

    private final Activity_Ta_Information activity;

    public TaScrollListener(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int scrollY) {

        // The header is pinned once scrolled past its travel; before API 21 there is no elevation,
        // so a separate shadow view is shown instead.
        if (scrollY >= Math.abs(activity.maxTranslation)) {//toolbar悬浮

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.toolbarView.setElevation(activity.getResources().getDimensionPixelSize(R.dimen.tab_elevation));
            } else {
                activity.findViewById(R.id.toolBarShadow).setVisibility(View.VISIBLE);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.toolbarView.setElevation(0);
            } else {
                activity.findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
            }
        }

        activity.headerView.setTranslationY(Math.max(-scrollY, activity.maxTranslation));
        // With maxTranslation -300 and scrollY 210, translation is -210 and ratio is 0.7, so the
        // title alpha is 4 - 3.5 = 0.5; it is fully shown up to ratio 0.6 and gone from 0.8.
        float ratio = Activity_Ta_Information.clamp(activity.headerView.getTranslationY() / activity.maxTranslation, 0.0f, 1.0f);
        activity.interpolate(activity.contentView, activity.getHeaderHeight(), activity.interpolator.getInterpolation(ratio));
        activity.setTitleAlpha(Activity_Ta_Information.clamp(4.0F - ratio * 5.0F, 0.0F, 1.0F));

        // Only the change since the previous call counts, so a step of more than 20 px hides or
        // shows the bar, while slow scrolling in small steps never toggles it; the visibility
        // check keeps an animation from replaying.
        if (scrollY - activity.lastScrollY > 20) {
            //up
            if (activity.bottomBar.getVisibility() == View.VISIBLE) {
                //hide
                activity.bottomBar.setVisibility(View.GONE);
                activity.bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom));
            }

        } else if (scrollY - activity.lastScrollY < -20) {
            //down
            if (activity.bottomBar.getVisibility() == View.GONE) {
                //show
                activity.bottomBar.setVisibility(View.VISIBLE);
                activity.bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom));
            }

        }

        activity.lastScrollY = scrollY;
    }
}
