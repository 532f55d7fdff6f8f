// Stand-in for TimelyTextView (com.github.adnansm.timelytextview.TimelyView): a View showing one
// digit (0-9; other values show nothing). animate(start, end) returns a NineOldAndroids animator
// of the property "ratio" from 0 to 1; while it runs the start digit fades out and the end digit
// fades in, and at 1 the end digit is shown.
package com.github.adnansm.timelytextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class TimelyView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int startDigit = -1;
	private int endDigit = -1;
	private float ratio = 1f;

	public TimelyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public ObjectAnimator animate(int start, int end) {
		startDigit = start;
		endDigit = end;
		setRatio(0f);
		return ObjectAnimator.ofFloat(this, "ratio", 0f, 1f);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
		invalidate();
	}

	/** Test hook: the digit shown once the running animation ends (-1 = none). */
	public int getDigitForTest() {
		return endDigit;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setTextSize(getHeight() * 0.8f);
		if (ratio < 1f) {
			drawDigit(canvas, startDigit, 1f - ratio);
		}
		drawDigit(canvas, endDigit, ratio);
	}

	private void drawDigit(Canvas canvas, int digit, float alpha) {
		if (digit < 0 || digit > 9) {
			return;
		}
		paint.setColor(Color.BLACK);
		paint.setAlpha((int) (255 * alpha));
		float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(String.valueOf(digit), getWidth() / 2f, baseline, paint);
	}
}
