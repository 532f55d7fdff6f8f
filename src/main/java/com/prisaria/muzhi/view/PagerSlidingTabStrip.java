/*
 * Shows a row of equal-width title tabs for a ViewPager's pages and a white line under the current
 * tab that slides while the pager scrolls. setViewPager subscribes the shared TabPageListener,
 * which updates currentPosition and currentPositionOffset and asks for a redraw. onDraw turns
 * those two values into the line's position. Each tab gets a TabClickListener that selects its
 * page unless the hosting fragment is gone. The tabs are rebuilt from the adapter by
 * notifyDataSetChanged.
 */
package com.prisaria.muzhi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled by the adapter's getPageTitle, with a line under the
 * selected tab that follows the pager's scrolling. A tap selects that page. The strip sits in
 * the activity's layout and the fragment hosting the pager hands it over with setFragment.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;

	private final Paint indicatorPaint = new Paint();

	private final int indicatorHeight;

	private final TabPageListener pageListener = new TabPageListener(this);

	/**
	 * The pager now shown; set by setViewPager, which notifyDataSetChanged and the listeners need
	 * first.
	 */
	ViewPager pager;

	/**
	 * The fragment whose pager the strip shows, or null for an activity's own pager.
	 */
	Fragment fragment;

	/**
	 * The page the line starts from while scrolling, as reported by onPageScrolled.
	 */
	int currentPosition;

	/**
	 * The fraction of the way, 0 to 1, from currentPosition toward the next page.
	 */
	float currentPositionOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the strip's width, so the weighted tabs share the
		// full width.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// A scroll view skips onDraw by default; this enables it so the indicator line gets drawn.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 3 dp in pixels; for example, 9 px at density 3.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		indicatorPaint.setColor(Color.WHITE);
		indicatorPaint.setAntiAlias(true);
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Shows the pages of pager, which must have its adapter set, and follows its page changes
	 * from now on instead of the pager shown before. A fragment that handed over the earlier pager
	 * and is gone no longer counts.
	 */
	public void setViewPager(ViewPager pager) {
		if (fragment != null && !fragment.isAdded()) {
			fragment = null;
		}
		if (this.pager != null) {
			// The one listener instance is moved from the old pager, so an old pager no longer
			// drives the strip.
			this.pager.removeOnPageChangeListener(pageListener);
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		// Cleared first so that a rebuild doesn't add a second set of tabs.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener(this, i));
			// Width 0 with weight 1 gives every tab an equal share of the row.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		updateTabStyles();
	}

	/**
	 * The selected tab's title is white, the others half transparent.
	 */
	void updateTabStyles() {
		// Before any pager is set, the first tab counts as selected.
		int selected = pager == null ? 0 : pager.getCurrentItem();
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? Color.WHITE : 0x99FFFFFF);
		}
	}

	/**
	 * Scrolls the strip so that the tab at position, moved by offset pixels, is in view.
	 */
	void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			scrollTo(tab.getLeft() + offset, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View current = tabsContainer.getChildAt(currentPosition);
		if (isInEditMode() || current == null) {
			return;
		}
		float left = current.getLeft();
		float right = current.getRight();
		// While the pager is between two pages, the line slides between their tabs.
		View next = tabsContainer.getChildAt(currentPosition + 1);
		if (currentPositionOffset > 0f && next != null) {
			// Linear blend: with an offset of 0.25, a current left of 0 and a next left of 360,
			// the line's left is at 90.
			left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
