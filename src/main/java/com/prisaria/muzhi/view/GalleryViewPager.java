package com.prisaria.muzhi.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager {

	/**
	 * Must be assigned before the first touch event, because it is read without a null check.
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
	 * Returns the first pointer's offset from the last ACTION_DOWN for MOVE and UP, and null for
	 * any other action.
	 */
	private float[] computeScrollDelta(MotionEvent ev) {
		int index = ev.getAction() & MotionEvent.ACTION_MASK;
		switch (index) {
		case MotionEvent.ACTION_DOWN:
			downPoint = new PointF(ev.getX(0), ev.getY(0));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			PointF point = new PointF(ev.getX(0), ev.getY(0));
			float delta_x = point.x - downPoint.x;
			float delta_y = point.y - downPoint.y;
			float[] delta = { delta_x, delta_y };
			return delta;
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		boolean flag = false;
		// ACTION_UP always reaches ViewPager so a drag in progress can end.
		if ((arg0.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(arg0);
		}
		float[] delta = computeScrollDelta(arg0);
		// The pager gets the event when isInside() holds, at the right edge moving left, at the
		// left edge moving right, or for actions without a delta while at either edge. Otherwise
		// the event is dropped.
		if (scrollHelper.isInside()) {
			flag = super.onTouchEvent(arg0);
		} else if (delta != null && scrollHelper.rightEdge
				&& delta[0] < 0) {
			flag = super.onTouchEvent(arg0);
		} else if (delta != null && scrollHelper.leftEdge
				&& delta[0] > 0) {
			flag = super.onTouchEvent(arg0);
		} else if (delta == null
				&& (scrollHelper.leftEdge || scrollHelper.rightEdge)) {
			flag = super.onTouchEvent(arg0);
		}
		return flag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		boolean flag = false;
		if ((arg0.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(arg0);
		}
		float[] delta = computeScrollDelta(arg0);
		// Same routing rules as onTouchEvent.
		if (scrollHelper.isInside()) {
			try {
				flag = super.onInterceptTouchEvent(arg0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (delta != null && scrollHelper.rightEdge
				&& delta[0] < 0) {
			flag = super.onInterceptTouchEvent(arg0);
		} else if (delta != null && scrollHelper.leftEdge
				&& delta[0] > 0) {
			flag = super.onInterceptTouchEvent(arg0);
		} else if (delta == null
				&& (scrollHelper.leftEdge || scrollHelper.rightEdge)) {
			flag = super.onInterceptTouchEvent(arg0);
		}
		return flag;
	}
}
