/*
 * Folder button handler: opens the folder popup below the bottom bar with its animation style and
 * shows the grey backdrop, which PopupDismissListener hides again.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

import com.prisaria.muzhi.R;

class ShowPopupClickListener implements View.OnClickListener {
	final ChoosePhotoActivity activity;

	ShowPopupClickListener(ChoosePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dirPopup.setAnimationStyle(R.style.anim_popup_dir);
		activity.dirPopup.showAsDropDown(activity.bottomLayout, 0, 0);
		activity.greyBg.setVisibility(View.VISIBLE);
	}
}
