/*
 * Shows the user's own profile as a tabbed ProfileFragment under a toolbar. Choices from a
 * ChooseDialogFragment go to the first tab, and scrolling shows or hides the add buttons on the
 * second and third tabs. The tabs are reached through the fragment's viewPager and fragments list,
 * so the fragment must be attached in onCreate before any choice or scroll callback arrives.
 * Analytics and push tracking start in onResume and stop in onPause under the same page name.
 */
package com.prisaria.muzhi.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.fragment.ChooseDialogFragment;
import com.prisaria.muzhi.fragment.MyDetailInfoFragment;
import com.prisaria.muzhi.fragment.MyPhotoFragment;
import com.prisaria.muzhi.fragment.MyQuestionsFragment;
import com.prisaria.muzhi.fragment.ProfileFragment;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

public class Activity_My_Profile_After_Meet extends BaseActivity implements ObservableScrollViewCallbacks, ChooseDialogFragment.ChooseListener {

	private Toolbar toolbar;
	private android.support.v7.app.ActionBar actionBar;
	private String pageName = "activity_my_profile_after_meet";
	private int lastScrollY = 0;
	private ProfileFragment tabsFragment;
	private String fragmentTag = "fragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_profile_after_meet);
		findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
		// The separate shadow view is kept only on Lollipop and later, where the toolbar's own
		// elevation is set to zero below.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
		}
		// Looking the fragment up by tag first keeps tabsFragment pointing at the instance the
		// fragment manager restored after recreation, rather than building a second one.
		tabsFragment = (ProfileFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
		if (tabsFragment == null) {
			tabsFragment = new ProfileFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.after_meet_fragment_my_profile, tabsFragment, fragmentTag).commit();
		}
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolbar.setElevation(0.0f);
		}
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(R.string.me_info_title);
	}

	/**
	 * Assumes tab 0 is a MyDetailInfoFragment; the cast throws if the tab order changes. A
	 * JSONException from applying the value is printed and the edit is dropped.
	 */
	@Override
	public void onChoose(String key, String value, String code, String provinceName, String cityName) {
		try {
			((MyDetailInfoFragment) tabsFragment.fragments.get(0)).applyEditedValue(key, value, code, provinceName, cityName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// A change of more than 20 in either direction counts as a scroll: going from 100 to 125
		// hides the add button, 125 to 100 shows it, and 100 to 110 does nothing. Tab 0 has no add
		// button and is never touched.
		if (scrollY - lastScrollY > 20) {
			if (tabsFragment.viewPager.getCurrentItem() == 1) {
				((MyQuestionsFragment) tabsFragment.fragments.get(1)).hideAddButton();
			} else if (tabsFragment.viewPager.getCurrentItem() == 2) {
				((MyPhotoFragment) tabsFragment.fragments.get(2)).hideAddButton();
			}
		} else if (lastScrollY - scrollY > 20) {
			if (tabsFragment.viewPager.getCurrentItem() == 1) {
				((MyQuestionsFragment) tabsFragment.fragments.get(1)).showAddButton();
			} else if (tabsFragment.viewPager.getCurrentItem() == 2) {
				((MyPhotoFragment) tabsFragment.fragments.get(2)).showAddButton();
			}
		}
		// The baseline moves on every callback, so the threshold compares consecutive events; slow
		// scrolling in steps of 20 or less never toggles the buttons.
		lastScrollY = scrollY;
	}

	/**
	 * Empty because only scroll position matters here; the interface still requires it.
	 */
	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}
}
