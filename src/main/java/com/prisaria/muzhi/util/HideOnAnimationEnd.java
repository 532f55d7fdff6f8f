/*
 * Animator listener that sets its view INVISIBLE when an animation ends; fadeIn detaches it with
 * setListener(null).
 */
package com.prisaria.muzhi.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideOnAnimationEnd extends AnimatorListenerAdapter {
	final View view;

	HideOnAnimationEnd(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.INVISIBLE);
	}
}
