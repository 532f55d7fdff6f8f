/*
 * Hosts a two-page ViewPager for conversations and contacts, tied to a tab strip that lives in the
 * activity's layout. It slides the activity's toolbar and the pager container together on vertical
 * drags. ToolbarTouchListener decides whether to take a drag and moves both views during it. On
 * release, updateToolbar picks shown or hidden, and animateToolbar, through
 * ToolbarAnimationListener, finishes the slide. The fields dragging, scrollDirection, touchSlop
 * and scrollView are the state that these classes share.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.view.PagerSlidingTabStrip;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageCenterFragment extends Fragment {

	public ViewPager pager;
	public ArrayList<Fragment> fragments;
	private String[] titles = { 
			"聊天",
			"联系人"
	};
	private DisplayMetrics metrics;
	private PagerSlidingTabStrip tabStrip;
	public static Context appContext;
	private String pageName = "fragment_message_center";
	private View rootView;
	
	/**
	 * touchSlop is set in onCreateView. The touch listener compares horizontal movement against it
	 * to leave side swipes to the pager.
	 */
	int touchSlop;
	ScrollState scrollDirection;
	boolean dragging;

	TouchInterceptionFrameLayout scrollView;
	/**
	 * The listener is built at field initialisation, but it only reads the fragment's fields when
	 * touch events arrive, after onCreateView.
	 */
	private TouchInterceptionFrameLayout.TouchInterceptionListener scrollListener = new ToolbarTouchListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container,
			@android.support.annotation.Nullable Bundle savedInstanceState) {

		// Filled by MessagePagerAdapter.getItem and instantiateItem. The list index must match the
		// pager position for getCurrentFragment.
		fragments = new ArrayList<Fragment>(2);

		rootView = inflater.inflate(R.layout.fragment_message, container, false);

		metrics = getActivity().getResources().getDisplayMetrics();
		
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		scrollView = (TouchInterceptionFrameLayout) rootView.findViewById(R.id.container);
		scrollView.setScrollInterceptionListener(scrollListener);
		// The tab strip is looked up in the activity, not in rootView, so the activity layout must
		// contain R.id.tabs.
		tabStrip = (PagerSlidingTabStrip) getActivity().findViewById(
				R.id.tabs);
		
		pager.setAdapter(new MessagePagerAdapter(getChildFragmentManager()));
		tabStrip.setViewPager(pager);

		// A limit of 3 exceeds the 2 pages, so once both pages are created they both stay alive.
		pager.setOffscreenPageLimit(3);

		// ShowFirstPageTask selects page 0 100 ms after the view is built.
		rootView.postDelayed(new ShowFirstPageTask(this), 100);

		touchSlop = ViewConfiguration.get(
				getActivity()).getScaledTouchSlop();

		return rootView;
	}

	/**
	 * Returns the Scrollable with id scroll inside the current page's view. It returns null while
	 * that page or its view does not exist yet.
	 */
	final Scrollable getCurrentScrollView() {
		Fragment f = getCurrentFragment();
		if (f == null) {
			return null;
		}
		View view = f.getView();
		if (view == null) {
			return null;
		}
		return (Scrollable) view.findViewById(R.id.scroll);
	}
	
	/**
	 * Decides the toolbar's final state when a drag ends. UP hides the toolbar only if the list
	 * has scrolled at least a toolbar height. For example, with a 56 px toolbar, scrollY 80 hides
	 * it and scrollY 30 shows it. Any other direction, including null, snaps to shown only when
	 * the toolbar is partly out.
	 */
	void updateToolbar(ScrollState scrollDirection) {

		int toolbarHeight = getActivity().findViewById(R.id.tool_bar)
		.getHeight(); 

		Scrollable scrollView = getCurrentScrollView();
		if (scrollView == null) {
			return;
		}
		int scrollY = scrollView.getCurrentScrollY();
		if (scrollDirection == ScrollState.DOWN) {
			showToolbar();
		} else if (scrollDirection == ScrollState.UP) {
			if (toolbarHeight <= scrollY) {
				hideToolbar();
			} else {
				showToolbar();
			}
		} else {
			if (!isToolbarShown() && !isToolbarHidden()) {
				showToolbar();
			}
		}
	}

	private Fragment getCurrentFragment() {
		// Throws if no page has been instantiated yet for the current position.
		return fragments.get(pager.getCurrentItem());
	}

	private boolean isToolbarShown() {
		// The toolbar counts as shown only when the translation is exactly 0.
		return 0 == ViewHelper.getTranslationY(scrollView);
	}

	private boolean isToolbarHidden() {

		if (getView() == null) {
			return false;
		}

		int toolbarHeight = getActivity().findViewById(R.id.tool_bar)
				.getHeight();

		// The toolbar counts as hidden only at exactly minus its height. Partial offsets are
		// neither shown nor hidden.
		return ViewHelper.getTranslationY(scrollView) == -toolbarHeight;
	}

	private void showToolbar() {
		float toolbarTranslationY = 0;
		animateToolbar(toolbarTranslationY);

	}

	private void hideToolbar() {
		float toolbarTranslationY = -getActivity()
				.findViewById(R.id.tool_bar).getHeight();
		animateToolbar(toolbarTranslationY);

	}
	
	/**
	 * Animates the container's translation over 200 ms, and the listener copies each value onto
	 * the toolbar. Nothing runs if the target equals the current value.
	 */
	private void animateToolbar(final float toToolbarTranslationY) {
		float toScrollViewTranslationY = toToolbarTranslationY;
		float nowScrollViewTranslationY = ViewHelper.getTranslationY(scrollView);
		if (nowScrollViewTranslationY != toScrollViewTranslationY) {
			ValueAnimator animator = ValueAnimator
					.ofFloat(nowScrollViewTranslationY,
							toScrollViewTranslationY).setDuration(200);
			animator.addUpdateListener(new ToolbarAnimationListener(this));
			animator.start();
		}
	}

	/**
	 * Returns the content view's height minus the top padding of the toolbar, or 0 when the
	 * fragment is detached. For example, a content height of 1000 and a padding of 80 give 920.
	 */
	final int getAvailableHeight() {
		Activity activity = getActivity();
		if (activity == null) {
			return 0;
		}
		int height = activity.findViewById(android.R.id.content).getHeight();
		height -= getActivity().getResources().getDimensionPixelSize(
				R.dimen.tool_bar_top_padding);
		return height;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each onPageStart is matched by an onPageEnd in onPause, under the same page name.
		MobclickAgent.onPageStart(this.pageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.pageName);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// 触发当前显示的fragment的选项菜单生成
		super.onCreateOptionsMenu(menu, inflater);
		Logger.d("message menu");
		// Forwards menu creation to the current page, which relies on the same
		// index-equals-position rule as getCurrentFragment.
		fragments.get(pager.getCurrentItem()).onCreateOptionsMenu(menu,
				inflater);

	}

	class MessagePagerAdapter extends FragmentPagerAdapter {

		public MessagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only positions 0 and 1 produce a page, which matches getCount of 2.
			if (position == 0) {

				fragment = new Fragment_Conversation_List();

				// Each page is inserted at its own position, so its list index equals its pager
				// position.
				fragments.add(0, fragment);

			} else if (position == 1) {

				fragment = new ContactListFragment();

				fragments.add(1, fragment);

			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// A page the child FragmentManager still holds (view recreated, state restored) comes
			// back without getItem, so it is listed here. Page 1 may come first; page 0 then goes
			// before it.
			if (!fragments.contains(fragment)) {
				fragments.add(Math.min(position, fragments.size()), fragment);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are picked by position modulo the array length.
			return titles[position % titles.length];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

	}
}
