/*
 * Returning true marks every touch as handled, so the view this is set on keeps touches from going
 * anywhere else.
 */
package com.prisaria.muzhi.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截所有触摸事件
 */
class TouchConsumeListener implements View.OnTouchListener {
	final Activity_Ta_Information activity;

	TouchConsumeListener(Activity_Ta_Information activity) {
		this.activity = activity;
	}

	@Override
    public boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
