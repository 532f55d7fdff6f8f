/*
 * Decides whether a vertical drag on the profile screen should move the toolbar and content
 * instead of the inner list, and moves them while the drag lasts. The owner's scrolling and
 * scrollDirection fields carry state from the interception check to the up or cancel event, where
 * slideToolbar settles the toolbar. Dragging also shows or hides the add button when the current
 * page is the question list.
 */
package com.prisaria.muzhi.fragment;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;

class ToolbarScrollListener implements TouchInterceptionFrameLayout.TouchInterceptionListener {
    final ProfileFragment owner;

    ToolbarScrollListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float dx, float dy) {
        // When no toolbar drag is under way, a drag that is mostly sideways and past
        // scrollThreshold is left to the child views.
        if(!owner.scrolling && owner.scrollThreshold < Math.abs(dx) && Math.abs(dy)<Math.abs(dx)){
            return false;
        }
        if (owner.findCurrentScrollable() == null){
            owner.scrolling = false;
            return false;
        }
        View toolbarView = owner.getActivity().findViewById(R.id.tool_bar);
        int toolbarHeight = toolbarView.getHeight();
        int translationY = (int) ViewHelper.getTranslationY(owner.contentView);
        boolean scrollUp = dy < 0;
        boolean scrollDown = !scrollUp && 0 < dy;
        // Downward finger movement (dy > 0) is intercepted only while the content is shifted up,
        // for example at translationY -20; at 0 the toolbar is fully shown.
        if (scrollDown){
            // Moves of 10 px or less leave the add button as it is.
            if (Math.abs(dy) > 10f){
                if (owner.getCurrentFragment() instanceof MyQuestionsFragment){
                    ((MyQuestionsFragment)owner.getCurrentFragment()).showAddButton();
                }
            }
            Log.d(AppConfig.LOG_TAG, "----translationY---1" + translationY);
            if (translationY < 0){
                owner.scrolling = true;
                owner.scrollDirection = ScrollState.UP;
                return true;
            }
        }else if(scrollUp){
            if (Math.abs(dy) > 10f){
                if (owner.getCurrentFragment() instanceof MyQuestionsFragment){
                    ((MyQuestionsFragment)owner.getCurrentFragment()).hideAddButton();
                }
            }
            Log.d(AppConfig.LOG_TAG, "----translationY---2" + translationY + "-tool-  " + toolbarHeight);
            if (-toolbarHeight < translationY) {
                owner.scrolling = true;
                owner.scrollDirection = ScrollState.DOWN;
                return true;
            }
        }
        owner.scrolling = false;
        return false;
    }

    @Override
    public void onDownMotionEvent(MotionEvent ev) {

    }

    @Override
    public void onMoveMotionEvent(MotionEvent ev, float dx, float dy) {
        View headerBar = owner.getActivity().findViewById(R.id.tool_bar);
        // Clamps the new offset to the range from minus the toolbar height up to 0. With a height
        // of 56, translationY -20 and dy -50, the sum -70 becomes -56.
        float translationY = ScrollUtils.getFloat(ViewHelper.getTranslationY(owner.contentView) + dy, -headerBar.getHeight(), 0);
        ViewHelper.setTranslationY(owner.contentView, translationY);
        ViewHelper.setTranslationY(headerBar, translationY);

        // While shifted up, the content height becomes the header height plus the shift; for
        // example, -56 adds 56.
        if(translationY < 0) {
            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) owner.contentView.getLayoutParams();
            lp.height = (int) (-translationY +owner.getHeaderHeight());
            owner.contentView.requestLayout();
        }
    }

    @Override
    public void onUpOrCancelMotionEvent(MotionEvent ev) {
        // Ends the drag and lets slideToolbar finish the move in the direction chosen during
        // interception.
        owner.scrolling = false;
        owner.slideToolbar(owner.scrollDirection);
    }
}
