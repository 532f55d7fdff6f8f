/*
 * Draws the crop overlay: translucent black over the four strips around the square frame, then a
 * white border around the frame. The frame is computed the same way as in ClipFrameView, so both
 * views must get the same horizontalPadding and the same size.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Drawn over ClipFrameView: darkens everything outside the square crop frame and draws its
 * border. The frame is the view's width less horizontalPadding on each side, centred vertically.
 */
public class ClipBorderView extends View {

	private int horizontalPadding;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipBorderView(Context context) {
		super(context);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: a width of 720, height of 1280 and padding of 40 give a side of 640 and a top
		// of 320.
		int side = getWidth() - 2 * horizontalPadding;
		int top = (getHeight() - side) / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xAA000000);
		// Above the frame, below it, then the left and right strips beside it.
		canvas.drawRect(0, 0, getWidth(), top, paint);
		canvas.drawRect(0, top + side, getWidth(), getHeight(), paint);
		canvas.drawRect(0, top, horizontalPadding, top + side, paint);
		canvas.drawRect(horizontalPadding + side, top, getWidth(), top + side, paint);
		// The 2 px stroke is centred on the frame edge, so half of it falls inside the crop.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawRect(horizontalPadding, top, horizontalPadding + side, top + side, paint);
	}
}
