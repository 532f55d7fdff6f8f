/*
 * Click handler that passes its activity, that activity's noticeText and its rootView to
 * UiUtil.showToastNoticeInView. It ignores which view was clicked, so one instance can serve any
 * view.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

import com.prisaria.muzhi.util.UiUtil;

/**
 * 个人页面，点击后显示提示
 *
 */
class ContactTipClickListener implements View.OnClickListener {
	final Activity_Ta_Information activity;

	ContactTipClickListener(Activity_Ta_Information activity) {
		this.activity = activity;
	}

	/**
	 * Same behavior as DetailTipClickListener, and noticeText is read at click time, not at
	 * construction.
	 */
	@Override
	public void onClick(View view) {
		UiUtil.showToastNoticeInView(activity, activity.noticeText,
                activity.rootView);
	}
}
