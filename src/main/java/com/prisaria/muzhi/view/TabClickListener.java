/*
 * Click handler for one tab of the strip that holds that tab's page index. It reads the strip's
 * fragment and pager at click time, so later setViewPager calls take effect.
 */
package com.prisaria.muzhi.view;

import android.view.View;

/**
 * Selects the tapped tab's page, unless the fragment that showed the pager is gone.
 */
final class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip strip;
	final int position;

	TabClickListener(PagerSlidingTabStrip strip, int position) {
		this.strip = strip;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (strip.fragment != null && !strip.fragment.isAdded()) {
			return;
		}
		strip.pager.setCurrentItem(position);
	}
}
