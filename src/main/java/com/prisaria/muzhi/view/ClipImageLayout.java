/*
 * RelativeLayout that stacks a ClipFrameView and then a ClipBorderView, both filling the layout,
 * and keeps their horizontal padding the same. Requests for the clipped bitmap go to the
 * ClipFrameView.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout
{

	public ClipFrameView clipView;
	private ClipBorderView overlayView;
	// 默认padding20dp
	private int horizontalPadding = 20;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		clipView = new ClipFrameView(context);
		overlayView = new ClipBorderView(context);
		android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		this.addView(clipView, lp);
		// Added second, so it is drawn on top of clipView.
		this.addView(overlayView, lp);

		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
						.getDisplayMetrics());
		// The default 20 dp becomes pixels through the display density, for example 40 px at
		// density 2.
		clipView.setHorizontalPadding(horizontalPadding);
		overlayView.setHorizontalPadding(horizontalPadding);

	}

	/**
	 * This value goes to both children as given, with no dp conversion, unlike the constructor's
	 * default.
	 */
	public void setHorizontalPadding(int horizontalPadding)
	{
		this.horizontalPadding = horizontalPadding;
		clipView.setHorizontalPadding(horizontalPadding);
		overlayView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 裁切图片
	 */
	public Bitmap getClippedBitmap()
	{
		return clipView.getClippedBitmap();
	}

}
