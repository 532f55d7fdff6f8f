/*
 * Shows users of one province, optionally narrowed to a city, in a two-column grid that loads page
 * by page. loadUsers starts a SameProvinceRequestTask on a new thread, and its result comes back
 * as a message to SameProvinceHandler, which caches page 1 in SharedPreferences and calls
 * renderUsers. The shared fields page, hasMore, pid, cityId and cacheKey tie the pieces together.
 * SameProvinceScrollListener raises page for the next load, pull-to-refresh and onAreaChosen reset
 * it to 1, and onAreaChosen takes a new area from ProvinceChooseDialogFragment.
 */
package com.prisaria.muzhi.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.SameProvinceAdapter;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.rey.material.widget.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 同省
 */
public class SameProvinceFragment extends Fragment implements OnRefreshListener, ProvinceChooseDialogFragment.ProvinceChooseListener {


    SharedPreferences preferences;

    SameProvinceAdapter userAdapter;
    ArrayList<UserProfile> userList;

    public ObservableRecyclerView recyclerView;
    View loadingView;
    PullToRefreshLayout pullToRefreshLayout;
    private View rootView;
    /**
     * These hold the area currently shown; "0" is both the default when nothing is saved and the
     * id of the extra entry in the choose dialog.
     */
    String pid;
    String cityId;
    String cacheKey;
    private Animation shakeAnimation;
    private FloatingActionButton chooseButton;

    /**
     * These are the what codes of SameProvinceHandler messages; the request task also sends 9999
     * when the request itself throws.
     */
    int MSG_SUCCESS = 1;
    int MSG_ERROR = 2;
    int MSG_NO_MORE = 3;
    /**
     * Pages are 1-based. Page 1 replaces the list and the cache, and higher pages append. hasMore
     * is cleared on MSG_NO_MORE and set again by onAreaChosen.
     */
    int page = 1;
    boolean hasMore = true;
    private String appTag = "MuZhi";
    private String pageName = "fragment_same_province";
    /**
     * This is cleared by the first renderUsers call that gets non-empty input, so the grid or
     * empty text fades in and the loading view fades out only once.
     */
    private boolean firstLoad = true;
    private View currentView;

    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;

    public boolean hideChooseMenu = false;
    private int offset = 0;
    private String chooseDialogTag = "string_fragment_same_province_choose_dialog";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_same_province, container, false);

        initViews();

        return rootView;
    }

    private void initViews(){
        setHasOptionsMenu(true);
        preferences = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY,getActivity().MODE_PRIVATE);

        pid = preferences.getString("pid", "0");
        cityId = preferences.getString("city_id","0");

        // 不按城市筛选
        cityId = "0";


        shakeAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.shake);

        recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.gridview_sameprovince);
        final GridLayoutManager layoutManager= new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(layoutManager);
        FragmentActivity parentActivity = getActivity();
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            recyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }
        userList = new ArrayList<>();
        userAdapter = new SameProvinceAdapter(getActivity(), userList);
        recyclerView.setAdapter(userAdapter);

        loadingView = rootView.findViewById(R.id.loadingView);
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup(pullToRefreshLayout);

        recyclerView.setOnScrollListener(new SameProvinceScrollListener(this, layoutManager));
        //缓存加载
        cacheKey = Constants.SAME_PROVINCE_PREFIX + pid + cityId;
        // A key is the prefix followed by pid and cityId; for example, pid "11" with cityId "0"
        // gives the prefix plus "110". An empty result means no page 1 is cached for that area.
        String cached = preferences.getString(cacheKey,"");

        showAnimation = new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        showAnimation.setDuration(500);
        hideAnimation = new ScaleAnimation(1,0,1,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        hideAnimation.setDuration(500);

        chooseButton = (FloatingActionButton) rootView.findViewById(R.id.sameprovince_choose);
        chooseButton.setIcon(getResources().getDrawable(R.drawable.ic_place),false);
        chooseButton.setOnClickListener(new SameProvinceChooseClickListener(this));
        showChooseButton();
        // With a cache, the saved page 1 is drawn first while page 1 is fetched again. Passing
        // isFirstLoad true in both branches keeps the loading view from being faded in.
        if (!cached.equals("")){
            renderUsers(userList, userAdapter, cached);
            loadUsers(page, pid,cityId, true);
        } else {
            loadUsers(page, pid, cityId,true);
        }
    }

    public void showChooseButton(){
        // The show animation starts only when the button is hidden and no animation is in
        // progress, meaning none is attached or both scale animations report ended.
        // hideChooseButton uses the same guard, so a call made during a running animation is
        // ignored.
        if (chooseButton.getVisibility() == View.GONE && (chooseButton.getAnimation() == null || hideAnimation.hasEnded() && showAnimation.hasEnded())){
            chooseButton.clearAnimation();
            chooseButton.setAnimation(showAnimation);
            showAnimation.start();
            chooseButton.setVisibility(View.VISIBLE);
        }
    }
    public void hideChooseButton(){
        if (chooseButton.getVisibility() == View.VISIBLE && (chooseButton.getAnimation() == null || hideAnimation.hasEnded() && showAnimation.hasEnded())){
            chooseButton.clearAnimation();
            chooseButton.setAnimation(hideAnimation);
            hideAnimation.start();
            chooseButton.setVisibility(View.GONE);
        }
    }


    void loadUsers(int page,String pid,String cityId,boolean isFirstLoad){
        if(!AppUtils.isNetworkAvailable(getActivity())){
            UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
        } else {
            // Only non-first loads fade the loading view in; SameProvinceHandler fades it out for
            // every reply code.
            if (!isFirstLoad){
                AppUtils.fadeIn(loadingView);
            }
            Logger.d("pid-" + pid + "cid-" + cityId);
            new Thread(new SameProvinceRequestTask(this,page,pid,cityId)).start();

        }
    }

    /**
     * Input is a JSON array of user objects, and empty input, as from a missing cache, changes
     * nothing. The page field, not the page of the request, decides whether the list is cleared
     * first: on 1 the list is replaced, otherwise new users are appended.
     */
    final void renderUsers(ArrayList<UserProfile> userList,SameProvinceAdapter adapter,String usersJSON){
        if(!"".equals(usersJSON)) {
            if (page == 1) {
                userList.clear();
                adapter.notifyDataSetChanged();
            }
            try {
                JSONArray userArray = new JSONArray(usersJSON);
                // An empty array on page 1 swaps the grid for the empty text; an empty array on a
                // later page adds nothing and keeps the grid.
                if (userArray.length() == 0 && page == 1) {
                    //当刷新时无显示
                    TextView people_null = (TextView)rootView.findViewById(R.id.people_null);
                    people_null.setText("目前还没有同省的Ta");
                    people_null.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    currentView = people_null;
                } else {
                    for (int i = 0; i < userArray.length(); i++) {
                        UserProfile user = new UserProfile();
                        JSONObject oneUser = userArray.getJSONObject(i);
                        user.setUid(oneUser.getString("uid"));
                        user.setSex(oneUser.getString("sex"));

                        user.setUsername(oneUser.getString("username"));
                        user.setAvatar(oneUser.getString("avatar"));
                        user.setPoint(oneUser.getString("point"));
                        // description uses optString, so a missing key becomes an empty string.
                        // The other keys are required, and a missing one throws, stopping the loop
                        // with the earlier users already added.
                        user.setDescription(oneUser.optString("description"));

                        userList.add(user);
                    }
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        recyclerView.smoothScrollToPosition(1);
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.people_null).setVisibility(View.GONE);
                    currentView = recyclerView;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (firstLoad) {
                AppUtils.fadeIn(currentView);
                AppUtils.fadeOut(loadingView);
                firstLoad = false;
            }
        }
    }


    final void showChooseDialog(){
        // The dialog is shown through the child fragment manager so that its getParentFragment
        // returns this fragment, which the dialog's onAttach takes as the listener.
        DialogFragment newFragment = new ProvinceChooseDialogFragment();
        newFragment.show(getChildFragmentManager(),chooseDialogTag);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            menu.findItem(R.id.menu_same_province_choose).setVisible(!hideChooseMenu);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_same_province_choose,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_same_province_choose:{
                showChooseDialog();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAreaChosen(String pid,String cityId,String provinceName,String cityName){
        // A new area starts over at page 1 with hasMore true, so scrolling can fetch further pages
        // again. The cityId from the dialog replaces the "0" set in initViews, so results are
        // filtered by city unless the extra entry was chosen.
        this.page = 1;
        this.cityId = cityId;
        this.pid = pid;
        this.hasMore = true;
        cacheKey = Constants.SAME_PROVINCE_PREFIX + pid + cityId;
        String cached =preferences.getString(cacheKey,"");
        // A cached page 1 for the new area is drawn at once and replaces the old list, since page
        // is already 1; the fetch then runs with the loading view shown.
        if (!cached.equals("")){
            renderUsers(userList,userAdapter,cached);
        }
        loadUsers(page,pid,cityId,false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(provinceName + " " + cityName);
    }


    /**
     * The handler is created when the fragment is constructed, before any load starts, and is
     * bound to the looper of the constructing thread; SameProvinceRequestTask sends to it from
     * worker threads.
     */
    Handler handler = new SameProvinceHandler(this);
    @Override
    public void onRefreshStarted(View view) {
        if(!AppUtils.isNetworkAvailable(getActivity())){
            UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
            AppUtils.fadeOut(loadingView);
            pullToRefreshLayout.setRefreshComplete();
        } else {
            // Refresh reloads page 1 without changing hasMore, and the reply replaces both the
            // list and the cache.
            page = 1;
            loadUsers(page, pid, cityId,true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking pairs onPageStart and onPageEnd by pageName across resume and pause.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

}
