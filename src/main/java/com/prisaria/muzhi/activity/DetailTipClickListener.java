/*
 * Click listener bound to one Activity_Ta_Information. Every click, whatever view it comes from,
 * hands that activity's current noticeText and rootView to UiUtil.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

import com.prisaria.muzhi.util.UiUtil;

/**
 * 个人页面，点击后显示提示
 *
 */
class DetailTipClickListener implements View.OnClickListener {
	final Activity_Ta_Information activity;

	DetailTipClickListener(Activity_Ta_Information activity) {
		this.activity = activity;
	}

	/**
	 * Shows the activity's noticeText over rootView, read at click time.
	 */
	@Override
	public void onClick(View view) {
		UiUtil.showToastNoticeInView(activity, activity.noticeText,
                activity.rootView);

	}
}
