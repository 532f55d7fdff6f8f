/*
 * Hosts a ViewPager whose tab titles come from answerTitles. Each page is a MyPeopleFragment that
 * receives its title under the "arg" key. PeoplePagerAdapter keeps the fragments list in step with
 * the pages the fragment manager hands back. That lets onPeopleRemoved, called by a fragment
 * through PeopleRemovedListener, reach the second page and put the match at the front of its list.
 * initViews must create fragments before setAdapter, because the adapter writes into that list.
 */
package com.prisaria.muzhi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.fragment.MyPeopleFragment;
import com.prisaria.muzhi.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Two tabs of MyPeopleFragment, unanswered and answered. onPeopleRemoved pushes an entry onto the
 * answered tab.
 */
public class Activity_My_People_View_Pager extends BaseActivity implements MyPeopleFragment.PeopleRemovedListener {


    public static Context context;
    public ArrayList<Fragment> fragments;
    public ViewPager pager;
    private DisplayMetrics displayMetrics;
    private PagerSlidingTabStrip tabStrip;
    private String[] answerTitles = {"未回答", "已回答"};
    private android.support.v7.app.ActionBar actionBar;
    private Toolbar toolbar;
    private int pageIndex;
    private String pageName = "activity_my_people";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_people);
        initViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // On API 21 and up the toolbar's own elevation is set to zero; older versions hide the
        // separate toolBarShadow view instead, so neither path draws a shadow under the toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //API 21
            toolbar.setElevation(0);
        } else {
            findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.my_people_title);


        // One slot per tab. instantiateItem sets each to its page, also to a page the fragment
        // manager kept without calling getItem.
        fragments = new ArrayList<Fragment>(Arrays.asList(new Fragment[answerTitles.length]));
        displayMetrics = getResources().getDisplayMetrics();

        pager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
        pager.setAdapter(new PeoplePagerAdapter(getSupportFragmentManager()));

        tabStrip.setViewPager(pager);
        // There are only two pages, so any limit of one or more keeps both alive once built, and
        // fragments.get(1) stays usable after the second page exists.
        pager.setOffscreenPageLimit(3);
    }


    @Override
    public void onPeopleRemoved(Match match) {
        // If page 1 has not been built yet, get(1) is null and throws. The exception is caught and
        // logged, and the entry is dropped.
        try {
            ((MyPeopleFragment) fragments.get(1)).peopleList.add(0, match);
            ((MyPeopleFragment) fragments.get(1)).peopleAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(AppConfig.LOG_TAG, "activitiy my peopel onactiivty result" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume here pair with page end and pause in onPause under the same
        // pageName.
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

    class PeoplePagerAdapter extends FragmentPagerAdapter {
        public PeoplePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // add inserts rather than replaces, so the list grows. Starting from [null, null],
            // getItem(0) gives [f0, null, null] and getItem(1) gives [f0, f1, null, null]. Indices
            // 0 and 1 still point at the right pages, because instantiateItem overwrites those
            // slots.
            Fragment fragment = new MyPeopleFragment();
            Bundle args = new Bundle();
            args.putString("arg", answerTitles[position]);
            fragments.add(position, fragment);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            fragments.set(position, (Fragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount equals answerTitles.length, so the position is already in range, and the
            // modulo maps it to itself.
            return answerTitles[position % answerTitles.length];
        }

        @Override
        public int getCount() {
            return answerTitles.length;
        }
    }
}
