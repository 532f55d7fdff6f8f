/*
 * Keeps PagerSlidingTabStrip in step with its pager: scroll progress moves the line and the strip,
 * a selected page updates the title colours, and idle snaps the line onto the current page.
 */
package com.prisaria.muzhi.view;

import android.support.v4.view.ViewPager;

/**
 * Moves the strip's line and titles with the pager.
 */
final class TabPageListener implements ViewPager.OnPageChangeListener {
	final PagerSlidingTabStrip strip;

	TabPageListener(PagerSlidingTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		strip.currentPosition = position;
		strip.currentPositionOffset = positionOffset;
		strip.scrollToChild(position, 0);
		strip.invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		strip.updateTabStyles();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Once settled, the offset is reset so the line sits exactly under the current page's
			// tab.
			strip.currentPosition = strip.pager.getCurrentItem();
			strip.currentPositionOffset = 0f;
			strip.invalidate();
		}
	}
}
