/*
 * Hides the photo picker's grey backdrop whenever the folder popup closes, undoing what
 * ShowPopupClickListener shows.
 */
package com.prisaria.muzhi.activity;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ChoosePhotoActivity activity;

	PopupDismissListener(ChoosePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.greyBg.setVisibility(View.INVISIBLE);
	}
}
