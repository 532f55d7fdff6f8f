/*
 * Touch interception for the message center's container. It decides whether a vertical drag is
 * taken to move the toolbar, moves the toolbar and the container with the finger, and on release
 * hands the last direction to updateToolbar. The fields dragging and scrollDirection live on the
 * fragment and link the three callbacks across one gesture.
 */
package com.prisaria.muzhi.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.R;

/**
 * Toolbar的触摸滚动事件
 *
 */
class ToolbarTouchListener implements TouchInterceptionFrameLayout.TouchInterceptionListener{
	
	final MessageCenterFragment fragment;
	
	ToolbarTouchListener(MessageCenterFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving,
			float diffX, float diffY) {			
			
		//判断是否拦截事件，横向滑动不拦截
		if (!fragment.dragging && fragment.touchSlop < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
			// A side swipe past the touch slop that is not already a drag goes to the ViewPager.
			// For example, with a slop of 16, a diffX of 40 and a diffY of 10 is not intercepted.
			return false;
		}

		// With no scrollable page, the container never intercepts touches.
		if (fragment.getCurrentScrollView() == null) {
			fragment.dragging = false;
		} else {
			int toolbarHeight = fragment.getActivity().findViewById(R.id.tool_bar)
					.getHeight();
			int height = toolbarHeight;
			int toolbarTranslationY = (int) ViewHelper.getTranslationY(fragment.scrollView);
			// A positive diffY is recorded as UP and is taken only while the toolbar is at least
			// partly hidden. A negative diffY is recorded as DOWN and is taken only while the
			// toolbar is not fully hidden.
			boolean scrollingUp = 0 < diffY;
			boolean scrollingDown = diffY < 0;
			if (scrollingUp) {
				if (toolbarTranslationY < 0) {
					fragment.dragging = true;
					fragment.scrollDirection = ScrollState.UP;
					return true;
				}
			} else if (scrollingDown) {
				if (-height < toolbarTranslationY) {
					fragment.dragging = true;
					fragment.scrollDirection = ScrollState.DOWN;
					return true;
				}
			}
			// With no room left to move the toolbar, the gesture is left to the page's own
			// scrolling.
			fragment.dragging = false;
		}
		return false;
	}

	@Override
	public void onDownMotionEvent(MotionEvent ev) {
		//do nothing
	}

	@Override
	public void onMoveMotionEvent(MotionEvent e1, float distanceX,
			float distanceY) {
		
		View toolbarView = fragment.getActivity().findViewById(R.id.tool_bar);
		float toolbarHeight = toolbarView.getHeight();
		// The new offset is clamped to between minus the toolbar height and 0. For example, a
		// height of 56, a current offset of -50 and a distanceY of -20 give -70, which is clamped
		// to -56.
		float translationY = ScrollUtils.getFloat(
				ViewHelper.getTranslationY(fragment.scrollView) + distanceY, -toolbarHeight,
				0);
		ViewHelper.setTranslationY(fragment.scrollView, translationY);
		ViewHelper.setTranslationY(toolbarView, translationY);

		// This uses the same height growth as ToolbarAnimationListener, so the container still
		// fills the screen while it is shifted up.
		if (translationY < 0) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fragment.scrollView
					.getLayoutParams();
			lp.height = (int) (-translationY + fragment.getAvailableHeight());
			fragment.scrollView.requestLayout();
		}
	}

	@Override
	public void onUpOrCancelMotionEvent(MotionEvent ev) {
		// Resetting dragging lets the next gesture's side-swipe check apply again.
		fragment.dragging = false;
		//结束后决定显示或隐藏toolbar
		fragment.updateToolbar(fragment.scrollDirection);	
	}

}
