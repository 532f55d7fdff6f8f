/*
 * Hosts MyDetailInfoFragment, MyQuestionsFragment and MyPhotoFragment in a ViewPager bound to the
 * activity's tab strip, and slides the activity's toolbar as pages scroll. Touches on the root
 * TouchInterceptionFrameLayout go to ToolbarScrollListener. slideToolbar finds the current page's
 * view with id scroll and animates the root's translationY between 0 and minus the toolbar height.
 * The fragments list must mirror pager positions, which the adapter maintains; getCurrentFragment,
 * onCreateOptionsMenu and onActivityResult all index into it.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ProfileFragment extends Fragment {
    private String tag;
    private ViewPager ignoredPager;
    /**
     * Indexed by pager position; getCurrentFragment and onActivityResult read it by index.
     */
    public ArrayList<Fragment> fragments;
    private SharedPreferences prefs;
    public ViewPager viewPager;
    private ProfilePagerAdapter pagerAdapter;
    private DisplayMetrics displayMetrics;
    private PagerSlidingTabStrip tabStrip;
    private View rootView;
    private Toolbar toolbar;
    /**
     * Sets the page count (3) as well as the titles.
     */
    private String[]tabTitles={"我的资料","编辑问题","我的照片"};
    private String pageName = "fragment_my_profile";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(AppConfig.LOG_TAG,"profile createview");
        rootView=inflater.inflate(R.layout.fragment_my_profle,container,false);
        initViews();
        return rootView;
    }

    private void initViews(){

        // getItem inserts with add(index, …), which shifts existing entries right. Starting from
        // [A,B,C], with the pager asking for 0, 1, 2 in order, the list becomes [A',B',C',A,B,C],
        // so indexes 0–2 are the pager's pages. instantiateItem then sets each index to its page,
        // also to a page the child fragment manager kept without calling getItem.
        fragments=new ArrayList<>(3);

        // These instances fill indexes 0–2 before the pager attaches, so the index lookups find a
        // fragment even before the adapter runs.
        fragments.add(new MyDetailInfoFragment());
        fragments.add(new MyQuestionsFragment());
        fragments.add(new MyPhotoFragment());

        displayMetrics=getResources().getDisplayMetrics();

        viewPager=(ViewPager)rootView.findViewById(R.id.pager);

        Log.d(AppConfig.LOG_TAG,"---parent activity--"+getActivity().getClass().getName().toString());
        // The tab strip belongs to the activity's layout, not this fragment's; it is shown and
        // bound to the pager here.
        tabStrip=(PagerSlidingTabStrip)getActivity().findViewById(R.id.tabs);
        if (tabStrip==null){

            Log.d(AppConfig.LOG_TAG,"tabs is null");
        }
        tabStrip.setVisibility(View.VISIBLE);

        viewPager.setAdapter(new ProfilePagerAdapter(getChildFragmentManager()));
        // A limit of 3 with three pages keeps every page alive once it has been created, so the
        // current page's view can be searched for its scrollable.
        viewPager.setOffscreenPageLimit(3);

        // When arguments are present, SelectRequestedTabRunnable runs 100 ms later through the
        // root view's message queue.
        if (getArguments()!=null){
            rootView.postDelayed(new SelectRequestedTabRunnable(this), 100);
        }
        // When the activity was opened with "from" equal to "ta_answer", position 1 is selected
        // 100 ms later.
        if (getActivity().getIntent()!=null && getActivity().getIntent()!=null && getActivity().getIntent().getStringExtra("from")!=null && getActivity().getIntent().getStringExtra("from").equals("ta_answer")){

            rootView.postDelayed(new SelectQuestionTabRunnable(this), 100);

        }

        tabStrip.setFragment(this);
        tabStrip.setViewPager(viewPager);

        scrollThreshold=ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        contentView=(com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout)rootView;
        // The inflated root must be a TouchInterceptionFrameLayout; its translationY is what the
        // toolbar animations move.
        contentView.setScrollInterceptionListener(scrollListener);
    }



    /**
     * Returns null when there is no current fragment or its view is not created yet. A page's
     * layout must give its scrollable the id scroll, as MyPhotoFragment's list does.
     */
    final Scrollable findCurrentScrollable() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        return (Scrollable) view.findViewById(R.id.scroll);
    }



    private static final int TOOLBAR_ANIMATION_DURATION = 200;
    boolean scrolling;
    int scrollThreshold;
    com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout contentView;

    private com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout.TouchInterceptionListener scrollListener = new ToolbarScrollListener(this);

    ScrollState scrollDirection;

    /**
     * 根据滚动方向显示或隐藏Toolbar
     */
    void slideToolbar(ScrollState scrollDirection) {
        int toolbarHeight = getActivity().findViewById(R.id.tool_bar).getHeight();
        Scrollable scrollable = findCurrentScrollable();
        // With no page view there is nothing to measure, so the toolbar is left as it is.
        if (scrollable == null) {
            return;
        }
        int currentScrollY = scrollable.getCurrentScrollY();
        // DOWN always shows the toolbar. UP hides it only once the list has scrolled at least one
        // toolbar height: with a 56 px toolbar, a scrollY of 40 keeps it shown and 120 hides it.
        // Any other state snaps a half-moved toolbar back to shown.
        if (scrollDirection == ScrollState.DOWN) {
            showToolbar();
        } else if (scrollDirection == ScrollState.UP) {
            if (toolbarHeight <= currentScrollY) {
                hideToolbar();
            } else {
                showToolbar();
            }
        } else {
            // Toolbar停在中间位置时恢复显示
            if (!isToolbarShown() && !isToolbarHidden()) {
                showToolbar();
            }
        }
    }


    /**
     * Depends on fragments indexes matching pager positions; see instantiateItem.
     */
    final Fragment getCurrentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    private boolean isToolbarShown() {
        // Shown means the root has no vertical offset. The exact float comparison means a position
        // mid-animation counts as neither shown nor hidden.
        return ViewHelper.getTranslationY(contentView) == 0.0F;
    }

    private boolean isToolbarHidden() {
        // Without this fragment's view, the toolbar is treated as not hidden.
        if (getView()==null){
            return false;
        }else{
            View toolbar=getActivity().findViewById(R.id.tool_bar);
            return ViewHelper.getTranslationY(contentView)==-toolbar.getHeight();
        }
    }

    private void showToolbar() {
        animateToolbarTo(0);
        Log.d(AppConfig.LOG_TAG,"---show toolbar--");
    }

    private void hideToolbar() {
        Log.d(AppConfig.LOG_TAG,"---hide toolbar--");
        animateToolbarTo(-getActivity().findViewById(R.id.tool_bar).getHeight());
    }


    /**
     * 显示和隐藏动画
     * @param translationY
     */
    private void animateToolbarTo(float translationY) {
        // Nothing starts when the root is already at the target, so repeated calls while settled
        // do nothing. Otherwise the animation starts from the current offset, so a reversal can
        // begin midway; it runs 200 ms, and each frame goes to ProfileToolbarAnimationListener.
        if (ViewHelper.getTranslationY(contentView) != translationY) {
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{ViewHelper.getTranslationY(contentView), translationY}).setDuration(TOOLBAR_ANIMATION_DURATION);
            animator.addUpdateListener(new ProfileToolbarAnimationListener(this));
            animator.start();
        }
    }

    /**
     * Height of the activity's content area minus the toolbar top padding dimension; 0 when not
     * attached to an activity.
     */
    final int getHeaderHeight() {
        Activity activity = getActivity();
        if (activity == null) {
            return 0;
        }
        return activity.findViewById(android.R.id.content).getHeight() -
                getActivity().getResources().getDimensionPixelSize(
                        R.dimen.tool_bar_top_padding);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only RESULT_OK results are routed. Codes 2001–2999 go to index 0 and codes 3001–3999 go
        // to index 2, MyPhotoFragment's picker result 3005 among them. Any other code, including
        // 2000, 3000 and 4000 and above, is only logged. Exceptions thrown by a page are printed.
        if (resultCode == activity.RESULT_OK) {
            // 编辑单项返回值的处理，转到单项的fragment
            if (requestCode > 2000 && requestCode < 3000) {
                try {
                    if (fragments.get(0) != null) {
                        fragments.get(0).onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 照片返回值的处理，转到照片的fragment
            } else {
                try {
                    if (requestCode > 3000 && requestCode < 4000 && fragments.get(2) != null) {
                        fragments.get(2).onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(AppConfig.LOG_TAG,"parent fragment onActivityResult");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d(AppConfig.LOG_TAG,"profile menu");
        // The menu is delegated to whichever page is current when the menu is created.
        fragments.get(viewPager.getCurrentItem()).onCreateOptionsMenu(menu, inflater);
    }

    /*统计代码*/
    @Override
    public void onResume() {
        super.onResume();
        // 统计页面
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }


    /**
     * Uses the child fragment manager; getItem is called only for positions for which that manager
     * holds no fragment.
     */
    class ProfilePagerAdapter extends FragmentPagerAdapter {
        public ProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;

            // Every position other than 0 and 1 produces a MyPhotoFragment inserted at index 2.
            if (i == 0) {
                fragment = new MyDetailInfoFragment();
                fragments.add(0, fragment);
            } else if (i == 1) {
                fragment = new MyQuestionsFragment();
                fragments.add(1, fragment);
            } else {
                fragment = new MyPhotoFragment();
                fragments.add(2, fragment);
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            Object fragment = super.instantiateItem(container, i);
            fragments.set(i, (Fragment) fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps any position into the three titles.
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }
    }
}
