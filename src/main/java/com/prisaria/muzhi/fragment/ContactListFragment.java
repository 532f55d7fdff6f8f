/*
 * Shows the signed-in user's contacts in a recycler list. The list comes first from a
 * SharedPreferences cache keyed by uid and is then refreshed from the server by ContactFetchTask.
 * Results come back through ContactHandler, which stores the new JSON in the cache and calls
 * parseContacts. Taps open a profile or the chat screen, and a long press leads through
 * ContactLongClickListener, ContactDeleteListener and ContactDeleteTask to removing the contact.
 * The package-private fields are state that those helper classes read and write directly.
 */
package com.prisaria.muzhi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.activity.Activity_Talking;
import com.prisaria.muzhi.adapter.ContactAdapter;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ContactListFragment extends Fragment implements ContactAdapter.OnContactActionListener, OnRefreshListener {

    ContactAdapter adapter;
    SharedPreferences prefs;
    /**
     * This is the same list object the adapter holds. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing it.
     */
    ArrayList<UserProfile> contacts = new ArrayList<UserProfile>();
    ObservableRecyclerView listView;
    private LinearLayoutManager layoutManager;
    View loadingView;
    TextView emptyTip;
    private View rootView;
    private Thread fetchThread = null;

    /**
     * These message codes are shared with the tasks and ContactHandler; 9999 is used separately
     * for exceptions.
     */
    int MSG_SUCCESS = 1, MSG_ERROR = 2, MSG_DELETED = 3, MSG_DELETE_FAILED = 4;
    private String pageName = "fragment_contact_list";
    /**
     * Lets only the first parseContacts call hide the loading view.
     */
    private boolean firstLoad = true;
    private Vibrator vibrator;
    /**
     * Set in initViews to CONTACT_LIST_PREF followed by the uid, so each account has its own cache
     * entry.
     */
    String cacheKey = "";

    /**
     * The handler is created as a field initializer, before onCreateView, so it already exists
     * when initViews starts the first fetch.
     */
    Handler handler = new ContactHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_success_contact, container, false);
        initViews();

        return rootView;
    }

    private void initViews() {

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        prefs = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, getActivity().MODE_PRIVATE);

        listView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
        ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup((PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout));

        layoutManager = new LinearLayoutManager(getActivity());

        adapter = new ContactAdapter(getActivity(), contacts);
        listView.setAdapter(adapter);
        listView.setLayoutManager(layoutManager);

        // This fragment must be nested in a parent fragment, because getParentFragment() is used
        // without a null check. When the parent's view exists, its container takes over touch
        // interception, and a parent implementing the callbacks receives scroll events.
        Fragment parentFragment = getParentFragment();
        ViewGroup parentView = (ViewGroup) parentFragment.getView();
        if (parentView != null) {
            listView.setTouchInterceptionViewGroup((ViewGroup) parentView.findViewById(R.id.container));
            if (parentFragment instanceof ObservableScrollViewCallbacks) {
                listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentFragment);
            }
        }

        loadingView = rootView.findViewById(R.id.loadingView);
        emptyTip = (TextView) rootView.findViewById(R.id.people_null);
        emptyTip.setText("你还没有联系人");

        // With a cache, the contacts show at once and the fetch runs as a quiet update without the
        // loading view. Without a cache, the loading view shows during the first fetch.
        cacheKey = Constants.CONTACT_LIST_PREF + prefs.getString("uid", "");
        String userJson = prefs.getString(cacheKey, "");
        if (!userJson.equals("")) {
            parseContacts(contacts, adapter, userJson);
            loadContacts(true);
        } else {
            loadContacts(false);
        }

        adapter.setOnContactActionListener(this);

    }

    private void loadContacts(boolean isOldData) {
        // With no network the fetch is skipped, and any cached rows stay as they are.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
            return;
        }

        if (!isOldData) AppUtils.fadeIn(loadingView);

        // At most one fetch runs at a time, so a pull while a fetch is alive starts nothing new.
        if (fetchThread == null || !fetchThread.isAlive()) {
            fetchThread = new Thread(new ContactFetchTask(this));
            fetchThread.start();
        }
    }

    final void parseContacts(ArrayList<UserProfile> contactList, ContactAdapter adapter, String users) {

        // The first result, cached or fetched, hides the loading view here. Later results rely on
        // ContactHandler to hide it.
        if (firstLoad) {
            AppUtils.fadeOut(loadingView);
            firstLoad = false;
        }

        // An empty string leaves the list and its visibility untouched.
        if (!"".equals(users)) {

            try {
                JSONArray arrays = new JSONArray(users);

                // An empty array hides the list and shows the empty tip.
                if (arrays.length() == 0) {
                    emptyTip.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyTip.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // The list is cleared only after the array is known to hold rows, and is then
                    // fully replaced.
                    contactList.clear();

                    for (int i = 0; i < arrays.length(); i++) {
                        // getString throws if any of these keys is missing. The catch then stops
                        // the loop, leaving only the rows added so far, and notifyDataSetChanged
                        // is not called.
                        JSONObject object = arrays.getJSONObject(i);

                        UserProfile profile = new UserProfile();
                        profile.setAvatar(object.getString("avatar"));
                        profile.setUid(object.getString("uid"));
                        profile.setSex(object.getString("sex"));
                        profile.setUsername(object.getString("username"));
                        profile.setSchool(object.getString("school"));
                        profile.setDescription(object.getString("description"));
                        profile.setType(object.getString("type"));

                        contactList.add(profile);
                    }
                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onRefreshStarted(View view) {
        // A pull always shows the loading view, just as a fetch without cached data does.
        loadContacts(false);
    }

    @Override
    public void onItemClick(int position) {
        UserProfile profile = contacts.get(position);

        Intent intent = new Intent(getActivity(), Activity_Ta_Information.class);
        // getType() is the server "type". The value "1" is the same test ContactDeleteListener
        // uses to order the two uids.
        if (profile.getType().equals("1"))
            intent.putExtra("isAnswerMe", true);
        intent.putExtra(Constants.TA_UID_KEY, profile.getUid());
        intent.putExtra(Constants.TA_USERNAME_KEY, profile.getUsername());
        intent.putExtra("isCanMessage", 1);
        intent.putExtra("isAfterAnswer", true);
        startActivity(intent);

        MobclickAgent.onEvent(getActivity(), "success_contact_click_avatar");
    }

    @Override
    public void onActionClick(int position) {
        UserProfile profile = contacts.get(position);

        Intent intent = new Intent(getActivity(), Activity_Talking.class);
        intent.putExtra(Constants.TARGET_ID_EXTRA, profile.getUid());
        intent.putExtra(Constants.TITLE_EXTRA, profile.getUsername());
        startActivity(intent);

        MobclickAgent.onEvent(getActivity(), "success_contact_item");
    }

    @Override
    public void onItemLongClick(int position) {
        // AppConfig.MAX_COUNT is passed as the vibration length in milliseconds.
        vibrator.vibrate(AppConfig.MAX_COUNT);

        final UserProfile profile = contacts.get(position);

        // The listener captures profile and position now, and ContactDeleteListener later removes
        // the row at this position.
        new AlertDialog.Builder(getActivity())
                .setItems(R.array.successcontactlist_options, new ContactLongClickListener(this, profile, position))
                .create()
                .show();
    }
}
