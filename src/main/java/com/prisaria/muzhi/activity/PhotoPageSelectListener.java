/*
 * Pager callback that writes the selected page into Activity_Photo and rewrites photoNumText from
 * it, taking photos.size() as the total.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.adapter.ImagePagerAdapter;

class PhotoPageSelectListener implements
		ImagePagerAdapter.OnPageSelectedListener {
	final Activity_Photo activity;

	PhotoPageSelectListener(Activity_Photo activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps position in step with the pager. The counter is 1-based: position 0 of 5 shows "1
		// / 5".
		activity.position = position;
		// Evaluation runs left to right, so position + 1 is added as numbers before the string is
		// joined.
		activity.photoNumText.setText(position + 1 + " / "
				+ activity.photos.size());
	}

}
