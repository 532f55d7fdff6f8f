/*
 * Foreground-color span that keeps its color's RGB but takes the alpha from a float, so text can
 * be faded by calling setAlpha and redrawing. The float is written to a Parcel after the
 * superclass data and read back in the same order.
 */
package com.prisaria.muzhi.view;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {
	private float alpha;

	/**
	 * The alpha starts at 0 here, so the text stays fully transparent until setAlpha is called.
	 */
	public AlphaForegroundColorSpan(int color) {
		super(color);
	}

	public AlphaForegroundColorSpan(Parcel src) {
		super(src);
		alpha = src.readFloat();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(alpha);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(computeAlphaColor());
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getAlpha() {
		return alpha;
	}

	private int computeAlphaColor() {
		int originalColor = getForegroundColor();
		// The alpha is expected in 0..1 and is truncated, so 0.5 gives 127 and 1 gives 255.
		int alphaColor = (int) (alpha * 255);
		return Color.argb(alphaColor, Color.red(originalColor),
				Color.green(originalColor), Color.blue(originalColor));
	}
}
