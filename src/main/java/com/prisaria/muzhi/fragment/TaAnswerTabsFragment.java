/*
 * Shows two tabs of TaAnswerFragment pages in a ViewPager and links them to the tab strip that
 * lives in the activity's layout. The adapter builds each page with its tab title as argument and
 * records the page in fragments, and onActivityResult uses that list to forward results to the
 * visible page. When the fragment has arguments, a delayed runnable picks the starting tab. Page
 * start and end are reported to UMeng analytics from onResume and onPause.
 */
package com.prisaria.muzhi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds two tabs, each a TaAnswerFragment whose "arg" is its tab title.
 */
public class TaAnswerTabsFragment extends Fragment {
    /**
     * Static, so it outlives this fragment; each getItem stores the application context here,
     * never the activity.
     */
    public static Context appContext;
    public ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View rootView;
    /**
     * Indexed by page position, so the entry for viewPager.getCurrentItem() is the page on screen;
     * a slot stays null until that page is instantiated.
     */
    public ArrayList<TaAnswerFragment> fragments;
    private String pageName = "fragment_ta_answer";
    private String[] tabTitles = {"未处理","已处理"};
    private DisplayMetrics displayMetrics;
    public boolean hasLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Lets this fragment take part in the options menu callbacks.
        setHasOptionsMenu(true);
        // One slot per tab. instantiateItem sets each to its page, also to a page the child
        // fragment manager kept without calling getItem.
        fragments = new ArrayList<>(Arrays.asList(new TaAnswerFragment[tabTitles.length]));
        rootView = inflater.inflate(R.layout.fragment_ta_answer,container,false);
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        viewPager = (ViewPager)rootView.findViewById(R.id.pager);
        // The tab strip and tabLayout belong to the activity's layout, so this fragment makes them
        // visible on each view creation.
        tabStrip = (PagerSlidingTabStrip)getActivity().findViewById(R.id.tabs);
        getActivity().findViewById(R.id.tabLayout).setVisibility(View.VISIBLE);
        // The child fragment manager makes the tab pages children of this fragment, so they are
        // kept and restored with it.
        viewPager.setAdapter(new TaAnswerPagerAdapter(getChildFragmentManager()));

        // setViewPager reads the pager's adapter, so the adapter must be set first.
        tabStrip.setViewPager(viewPager);
        // Set after setViewPager, because setViewPager drops a fragment that is no longer added,
        // and this fragment must be the one that remains.
        tabStrip.setFragment(this);
        // The limit of 3 exceeds the two pages, so both tabs stay created while switching.
        viewPager.setOffscreenPageLimit(3);

        // With arguments the tab given by "to_index" is selected after a 100 ms post. Without them
        // the first tab is shown.
        if (getArguments() != null) {
            rootView.postDelayed(new TaAnswerSetItemRunnable(this), 100);
        } else {
            viewPager.setCurrentItem(0);
        }

        return rootView;
    }

    class TaAnswerPagerAdapter extends FragmentPagerAdapter {
        public TaAnswerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            TaAnswerFragment fragment = new TaAnswerFragment();
            Bundle args = new Bundle();

            // Static and overwritten on every getItem with the application context.
            appContext = getActivity().getApplicationContext();

            args.putString("arg",tabTitles[position]);
            fragments.add(position,fragment);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either reuses the fragment the child manager kept for this position
            // or calls getItem, so the slot is set here in both cases.
            Object fragment = super.instantiateItem(container, position);
            fragments.set(position, (TaAnswerFragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the two titles.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must pair up under the same page name, which is why they sit
        // in onResume and onPause.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Forwards the result to the fragment on the current tab. Any failure is printed and the
     * result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A slot that is still null throws here, and the catch below prints it.
            fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
