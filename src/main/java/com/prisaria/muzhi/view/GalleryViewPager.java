/*
 * ViewPager that passes touch events to its paging logic only under the edge state held by
 * scrollHelper. While isInside() is true, every event goes through. Otherwise, a drag toward the
 * left passes only when rightEdge is set, and a drag toward the right only when leftEdge is set.
 * Events without a horizontal offset pass when either edge flag is set.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	/**
	 * This must be assigned before the first touch event, because both overrides dereference it
	 * without a null check.
	 */
	public ScrollEdgeHelper scrollHelper;

	public GalleryViewPager(Context context) {
		super(context);
	}

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	PointF downPoint;

	/**
	 * Records the first pointer's position on DOWN. For MOVE and UP it returns the offset from
	 * that point, and for other actions it returns null. A DOWN at (100,50) followed by a MOVE at
	 * (60,55) gives {-40, 5}.
	 */
	private float[] computeScrollDelta(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new PointF(ev.getX(0), ev.getY(0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF point = new PointF(ev.getX(0), ev.getY(0));
			return new float[] { point.x - downPoint.x, point.y - downPoint.y };
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// An UP always reaches the pager so it can end a drag. When a branch below also matches,
		// the same UP is passed a second time.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		}
		float[] delta = computeScrollDelta(event);
		if (scrollHelper.isInside()) {
			handled = super.onTouchEvent(event);
		} else if (delta != null && scrollHelper.rightEdge
				&& delta[0] < 0) {
			handled = super.onTouchEvent(event);
		} else if (delta != null && scrollHelper.leftEdge
				&& delta[0] > 0) {
			handled = super.onTouchEvent(event);
		} else if (delta == null
				&& (scrollHelper.leftEdge || scrollHelper.rightEdge)) {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean handled = false;
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(event);
		}
		float[] delta = computeScrollDelta(event);
		if (scrollHelper.isInside()) {
			// Only this branch catches exceptions from the superclass. On an exception, handled
			// stays false.
			try {
				handled = super.onInterceptTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (delta != null && scrollHelper.rightEdge
				&& delta[0] < 0) {
			handled = super.onInterceptTouchEvent(event);
		} else if (delta != null && scrollHelper.leftEdge
				&& delta[0] > 0) {
			handled = super.onInterceptTouchEvent(event);
		} else if (delta == null
				&& (scrollHelper.leftEdge || scrollHelper.rightEdge)) {
			handled = super.onInterceptTouchEvent(event);
		}
		return handled;
	}
}
