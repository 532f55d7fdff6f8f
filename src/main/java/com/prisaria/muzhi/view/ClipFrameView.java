/*
 * Image view for cropping: it keeps the image scaled to cover a square frame and lets one finger
 * drag it, clamping each move so the frame is never left uncovered. The scale is set again
 * whenever layout or the drawable changes. getClippedBitmap renders the view and cuts out the
 * frame area. The frame is the same one that ClipBorderView outlines.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The image under the crop frame of ClipImageLayout: scaled so that it covers the square frame
 * (the view's width less horizontalPadding on each side, centred vertically) and moved with one
 * finger, never leaving the frame uncovered. getClippedBitmap cuts out what the frame shows.
 */
public class ClipFrameView extends ImageView {

	private int horizontalPadding;

	private final Matrix matrix = new Matrix();

	/**
	 * The position of the last touch event, used as the start of the next move's delta.
	 */
	private float lastX, lastY;

	public ClipFrameView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	private RectF frame() {
		float side = getWidth() - 2 * horizontalPadding;
		float top = (getHeight() - side) / 2;
		return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fit();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	/** Covers the frame with the whole image, centred. */
	private void fit() {
		Drawable d = getDrawable();
		// Skips the fit before the first layout, when there is no drawable, or when the drawable
		// has no intrinsic size, as with a color.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		RectF frame = frame();
		// The larger ratio makes both sides at least the frame's size; for example, a 1000x500
		// image and a 640 frame give max(0.64, 1.28) = 1.28, so 1280x640.
		float scale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		// Centres the scaled image in the view, and so in the frame, which is centred too.
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable d = getDrawable();
		if (d == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(image);
			RectF frame = frame();
			// The move is clamped so the image's left edge stays at or left of the frame's and its
			// right edge at or right of the frame's; for example, with image.left 10 px left of
			// frame.left, a move of +30 becomes +10.
			float dx = Math.max(frame.right - image.right, Math.min(frame.left - image.left, event.getX() - lastX));
			float dy = Math.max(frame.bottom - image.bottom, Math.min(frame.top - image.top, event.getY() - lastY));
			matrix.postTranslate(dx, dy);
			setImageMatrix(matrix);
		}
		// Also updated on ACTION_DOWN, so the first move is measured from where the finger landed.
		lastX = event.getX();
		lastY = event.getY();
		// Returning true keeps the move events of this gesture coming to this view.
		return true;
	}

	public Bitmap getClippedBitmap() {
		// Renders the view at screen size, so the result has the frame's size in view pixels, not
		// the image's own resolution.
		Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(whole));
		RectF frame = frame();
		return Bitmap.createBitmap(whole, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
	}
}
