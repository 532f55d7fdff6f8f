/*
 * A FrameLayout with the two usual constructors, the second used when it is inflated from XML; it
 * adds no drawing or behaviour of its own.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The drawer's sliding panel in activity_drawer (the view the drawer opens and closes); it draws
 * nothing of its own.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

	public ScrimInsetsFrameLayout(Context context) {
		super(context);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
