package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.fragment.HeartZoneFragment;
import com.prisaria.muzhi.fragment.RechargeDialogFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * The heart zone opened from Meet, the profile and the other user's profile: the same screen the
 * drawer shows, HeartZoneFragment, under its own toolbar.
 */
public class Activity_Heart_Zone extends BaseActivity implements RechargeDialogFragment.RechargeListener {
	private String pageName = "activity_heart_zone";
	HeartZoneFragment heartZoneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heart_zone_host);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(R.string.heart_zone_title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		heartZoneFragment = new HeartZoneFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, heartZoneFragment).commit();
	}

	@Override
	public void onRechargeChosen(int amount, int amountIndex) {
		heartZoneFragment.updateSelection(amount, amountIndex);
	}

	@Override
	public void onRechargeCancelled() {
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
}
