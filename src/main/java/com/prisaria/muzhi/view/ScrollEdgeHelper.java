/*
 * Image view for a pager page that always reports the image as inside the page and at both edges,
 * so the pager keeps every drag. reset sets both edge flags back to true.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * One page of a GalleryViewPager: an image fitted into the page. The pager asks it whether a drag
 * belongs to the image or to the pager. The image is shown whole and not zoomed, so it is always
 * inside the page and at both edges, and every drag goes to the pager.
 */
public class ScrollEdgeHelper extends ImageView {

	public boolean leftEdge = true;

	public boolean rightEdge = true;

	public ScrollEdgeHelper(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public boolean isInside() {
		return true;
	}

	/**
	 * Called when the page stops being the current one: back to the whole image.
	 */
	public void reset() {
		leftEdge = true;
		rightEdge = true;
	}
}
