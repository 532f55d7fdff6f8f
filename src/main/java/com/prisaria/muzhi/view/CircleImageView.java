/*
 * ImageView that draws its image as a filled circle and can add a stroked ring of a set width and
 * color. Any image that is set becomes a bitmap wrapped in a clamped BitmapShader. setupShader
 * recomputes the paints, both radii and the shader matrix whenever the image, the view size or the
 * border width changes. updateShaderMatrix scales the bitmap to cover the inner circle and centers
 * it. The scale type is fixed to CENTER_CROP.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisaria.muzhi.R;

public class CircleImageView extends ImageView {
	private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
	private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	/**
	 * Rectangle inside the border; the image circle is fitted into it.
	 */
	private final RectF innerBounds = new RectF();
	private final RectF viewBounds = new RectF();
	private final Matrix shaderMatrix = new Matrix();
	private final Paint imagePaint = new Paint();
	private final Paint borderPaint = new Paint();

	private int borderColor = DEFAULT_BORDER_COLOR;
	private int borderWidth = DEFAULT_BORDER_WIDTH;
	private static final int DEFAULT_BORDER_SCALE = 1;
	private Bitmap sourceBitmap;
	private BitmapShader shader;

	private float imageRadius;
	private float borderRadius;
	private int bitmapWidth;
	private int bitmapHeight;

	private boolean viewReady;
	/**
	 * Records a setupShader call made before viewReady is set, such as one from a setImage* call
	 * while the superclass constructor runs. The constructor replays it once attributes are read.
	 */
	private boolean pendingSetup;

	public CircleImageView(Context context) {
		super(context);
		viewReady = true;
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The superclass setter is called directly because this class's override only validates
		// and never forwards the value.
		super.setScaleType(SCALE_TYPE);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CircleImageView, defStyle, 0);

		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);

		a.recycle();

		viewReady = true;

		if (pendingSetup) {
			setupShader();
			pendingSetup = false;
		}
	}

	@Override
	public ScaleType getScaleType() {
		return SCALE_TYPE;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Only CENTER_CROP is accepted, and even that is not passed on, because the constructor
		// already set it.
		if (scaleType != SCALE_TYPE) {
			throw new IllegalArgumentException(
					String.format("ScaleType %s not supported.", scaleType));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() != null) {
			// Both circles share the view's center, computed with integer division.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, imageRadius,
					imagePaint);

			if (borderWidth != 0) {
				canvas.drawCircle(getWidth() / 2, getHeight() / 2,
						borderRadius, borderPaint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The radii and the matrix depend on the view size, so any size change redoes the whole
		// setup.
		setupShader();
	}

	/**
	 * The color of the image border.
	 */
	@SuppressWarnings("unused")
	public int getBorderColor() {
		return borderColor;
	}

	/**
	 * Set the color of the image border.
	 */
	@SuppressWarnings("unused")
	public void setBorderColor(int borderColor) {
		if (borderColor == this.borderColor) {
			return;
		}

		this.borderColor = borderColor;
		// A color change needs no new geometry, only the paint update and a redraw.
		borderPaint.setColor(this.borderColor);
		invalidate();
	}

	/**
	 * The width of the image border.
	 * 
	 * @return Border width
	 */
	@SuppressWarnings("unused")
	public int getBorderWidth() {
		return borderWidth;
	}

	/**
	 * Set the width of the image border.
	 */
	@SuppressWarnings("unused")
	public void setBorderWidth(int borderWidth) {
		if (borderWidth == this.borderWidth) {
			return;
		}

		this.borderWidth = borderWidth;
		setupShader();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		sourceBitmap = bm;
		setupShader();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		sourceBitmap = drawableToBitmap(drawable);
		setupShader();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// The resource is loaded by the superclass first, then read back through getDrawable.
		sourceBitmap = drawableToBitmap(getDrawable());
		setupShader();
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else {
				try {
					if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
							|| drawable.getIntrinsicHeight() <= 0) {
						// A 1x1 bitmap suffices because the CLAMP shader stretches its single
						// pixel over the whole circle. A drawable with no size of its own (a
						// shape with no size) is drawn into it the same way.
						bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
					} else {
						bitmap = Bitmap.createBitmap(
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight(), BITMAP_CONFIG);
					}

					Canvas canvas = new Canvas(bitmap);
					// The drawable is stretched to fill the whole bitmap, whatever size was chosen
					// above.
					drawable.setBounds(0, 0, canvas.getWidth(),
							canvas.getHeight());
					drawable.draw(canvas);
				} catch (OutOfMemoryError e) {
					// Nothing we can really do here.
					bitmap = null;
				}
			}
		}

		return bitmap;
	}

	private void setupShader() {
		if (!viewReady) {
			pendingSetup = true;
			return;
		}

		// If the bitmap isn't set yet just do nothing.
		if (sourceBitmap == null) {
			return;
		}

		// CLAMP repeats the edge pixels beyond the bitmap, so any gap between the scaled image and
		// the circle is filled with edge color.
		shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		imagePaint.setAntiAlias(true);
		imagePaint.setShader(shader);

		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);

		bitmapHeight = sourceBitmap.getHeight();
		bitmapWidth = sourceBitmap.getWidth();

		viewBounds.set(0, 0, getWidth(), getHeight());
		// The stroke is centered on borderRadius, so half the width lies on each side. In a
		// 200x200 view with border 10, the ring is centered at 95 and spans 90 to 100. innerBounds
		// is then 10..190, giving imageRadius 90, which meets the ring's inner edge.
		borderRadius = Math.min((viewBounds.height() - borderWidth) / 2.0f,
				(viewBounds.width() - borderWidth) / 2.0f);
		innerBounds.set(borderWidth, borderWidth, viewBounds.width()
				- borderWidth, viewBounds.height() - borderWidth);
		imageRadius = Math.min(innerBounds.height() / 2.0f,
				innerBounds.width() / 2.0f);

		updateShaderMatrix();
		invalidate();
	}

	private void updateShaderMatrix() {
		float scale;
		float dx;
		float dy;

		// The matrix is reset so that earlier scales do not compound.
		shaderMatrix.set(null);

		// Aspect ratios are compared without division. A 400x200 bitmap in a 180x180 inner box is
		// wider (72000 > 36000), so it is scaled by height to 0.9, becomes 360 wide and is shifted
		// by dx = (180-360)/2 = -90.
		if (bitmapWidth * innerBounds.height() > innerBounds.width()
				* bitmapHeight) {
			scale = innerBounds.height() / (float) bitmapHeight;
			dx = (innerBounds.width() - bitmapWidth * scale) * 0.5f;
			dy = 0;
		} else {
			scale = innerBounds.width() / (float) bitmapWidth;
			dx = 0;
			dy = (innerBounds.height() - bitmapHeight * scale) * 0.5f;
		}

		shaderMatrix.setScale(scale, scale);
		// Offsets are rounded to whole pixels and moved by the border width to line up with
		// innerBounds. With border 10, the -90 above becomes -80.
		shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,
				(int) (dy + 0.5f) + borderWidth);

		shader.setLocalMatrix(shaderMatrix);
	}
}
