/*
 * Hosts a tabbed answers fragment under a toolbar and connects that fragment's callbacks to the
 * rest of the screen. The fragment is looked up by tag before a new one is created, so recreating
 * the activity does not add a second copy. Scroll events hide or show the current tab's button
 * depending on the scroll direction. A dealt answer is pushed to the top of the second tab's list,
 * and a setup request opens the profile screen.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.fragment.TaAnswerFragment;
import com.prisaria.muzhi.fragment.TaAnswerTabsFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 答案关于他
 */
public class Activity_Ta_Answer extends BaseActivity implements ObservableScrollViewCallbacks,TaAnswerFragment.AnswerDealtListener,TaAnswerFragment.GotoSetupListener {
    private String pageName = "activity_ta_answer";
    private String fragmentTag = "fragment";
    /**
     * Shared by onAnswerDealt and onScrollChanged, which both reach into its fragments list and
     * viewPager.
     */
    private TaAnswerTabsFragment taAnswerFragment;
    private Toolbar toolbar;
    private ActionBar actionBar;
    /**
     * The scroll offset from the previous event; each event is compared only with the one just
     * before it.
     */
    private int lastScrollY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_ta_answer);

        taAnswerFragment = (TaAnswerTabsFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (taAnswerFragment == null) {
            taAnswerFragment = new TaAnswerTabsFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_ta_answer, taAnswerFragment, fragmentTag).commit();
        }

        toolbar = (Toolbar)findViewById(R.id.tool_bar);

        // 解决toolBar上面有投影问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        } else {
            findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.ta_answr_title);
    }

    @Override
    public void onSetupRequested(int position) {
        // The "from" extra tells the profile screen that it was opened from this one.
        Intent intent = new Intent(this,Activity_My_Profile_After_Meet.class);
        intent.putExtra("from","ta_answer");
        startActivity(intent);
    }

    @Override
    public void onAnswerDealt(Match info) {
        try {
            // Index 1 is the second tab. Any exception here, such as that tab not existing yet, is
            // printed and the insert is skipped.
            TaAnswerFragment fragment = taAnswerFragment.fragments.get(1);
            fragment.answers.add(0,info);
            // Inserting at 0 and notifying position 0 keeps the adapter in step with the list, so
            // the new answer appears at the top.
            fragment.adapter.notifyItemInserted(0);
        } catch (Exception e) {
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
        // A move of more than 20 between two events is needed to act. For example, 100 to 125
        // hides the button and 125 to 100 shows it, but 100 to 110 does nothing. Because
        // lastScrollY is updated on every call, a slow scroll made of small steps never toggles
        // the button.
        if (scrollY - lastScrollY > 20) {
            taAnswerFragment.fragments.get(taAnswerFragment.viewPager.getCurrentItem()).hideButton();
        } else if (lastScrollY - scrollY > 20) {
            taAnswerFragment.fragments.get(taAnswerFragment.viewPager.getCurrentItem()).showButton();
        }
        lastScrollY = scrollY;
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

}
