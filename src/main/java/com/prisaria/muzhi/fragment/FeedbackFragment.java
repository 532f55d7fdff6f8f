/*
 * Shows a feedback thread loaded page by page from the server and lets the user send new feedback.
 * Page 1 comes from a SharedPreferences cache when one exists and is then requested again. Each
 * pull through FeedbackRefreshListener requests the next page, whose rows are inserted at the top.
 * Loading and sending run on FeedbackLoadTask and FeedbackSendTask threads that post to the
 * handler, and parseFeedbacks merges pages into the feedbacks list that FeedbackAdapter displays.
 */
package com.prisaria.muzhi.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_WebPage;
import com.prisaria.muzhi.adapter.FeedbackAdapter;
import com.prisaria.muzhi.bean.FeedbackMessage;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FeedbackFragment extends Fragment {

    EditText feedbackEdit;
    RecyclerView feedbackList;
    FeedbackAdapter feedbackAdapter;
    SwipeRefreshLayout refreshLayout;
    ArrayList<FeedbackMessage> feedbacks;
    SharedPreferences prefs;
    private Button submitButton;
    private View interactLayout;
    private String pageName = "fragment_feedback";
    private View contentView;
    /**
     * This is the last requested page number. FeedbackRefreshListener increments it before each
     * pull, and parseFeedbacks uses it to choose between replacing the list and prepending to it.
     */
    int page = 1;
    /**
     * Becomes false when a page comes back empty; after that, pulls only stop the spinner.
     */
    boolean hasMore = true;
    String uid, cacheKey;
    /**
     * Read in onPrepareOptionsMenu, where true hides the common-questions item.
     */
    public boolean hideFaq;

    /**
     * 9999 is used separately by the tasks to report exceptions.
     */
    int MSG_SUCCESS = 1, MSG_ERROR = 2, MSG_SEND_SUCCESS = 3, MSG_SEND_ERROR = 4;
    private Thread loadThread = null, sendThread = null;
    private boolean firstRender = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_feedback, container, false);
        initViews();
        return contentView;
    }


    /**
     * Field initializers run before onCreateView, so the handler exists before initViews starts
     * any task.
     */
    Handler handler = new FeedbackHandler(this);
    private EditText inputView;

    private void initViews() {

        setHasOptionsMenu(true);

        interactLayout = contentView.findViewById(R.id.layout_interact);
        feedbackList = (RecyclerView) contentView.findViewById(R.id.feedback_listView);
        submitButton = (Button) contentView.findViewById(R.id.feedback_submit);
        feedbackEdit = (EditText) contentView.findViewById(R.id.feedback_edit);
        prefs = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, getActivity().MODE_PRIVATE);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.ptr_layout);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.accentLight),
                getActivity().getResources().getColor(R.color.accent));
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new FeedbackRefreshListener(this));

        // This key is the same for every account, unlike the uid-suffixed key of the contact list.
        cacheKey = Constants.FEEDBACK_PREF;
        uid = prefs.getString("uid", "");


        feedbacks = new ArrayList<>();
        feedbackAdapter = new FeedbackAdapter(feedbacks, getActivity(), uid);


        feedbackList.setLayoutManager(new LinearLayoutManager(getActivity()));
        feedbackList.setAdapter(feedbackAdapter);

        submitButton.setOnClickListener(new FeedbackSubmitListener(this));

        // With cached history, page 1 is drawn from the cache and newPage is true; without it,
        // newPage is false. For page 1 the flag has no effect on the spinner, which loadFeedbacks
        // sets only for pages above 1.
        String historyFeedbacks = prefs.getString(cacheKey, "");
        if (!historyFeedbacks.equals("")) {
            parseFeedbacks(historyFeedbacks);
            loadFeedbacks(page, true);
        } else {
            loadFeedbacks(page, false);
        }

        feedbackEdit.setOnClickListener(new FeedbackScrollListener(this));
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));

    }

    final void parseFeedbacks(String json) {
        // Page 1 replaces the whole list, while later pages add to the top.
        if (page == 1) {
            feedbacks.clear();
        }

        try {
            JSONArray array = new JSONArray(json);

            // An empty array marks the end. Returning here also skips the fadeIn below, so the
            // input bar stays hidden if the first result is empty.
            if (array.length() == 0) {
                hasMore = false;
                return;
            }

            if (page > 1) {
                // Iterating backward while inserting at index 0 keeps the page's own order.
                // Example: with page [a,b,c] and current [x], inserting c, then b, then a gives
                // [a,b,c,x].
                for (int i = array.length() - 1; i > -1; i--) {
                    FeedbackMessage info = AppUtils.parseMessage(array.getJSONObject(i));
                    feedbacks.add(0, info);
                }
            } else {
                for (int i = 0; i < array.length(); i++) {
                    FeedbackMessage info = AppUtils.parseMessage(array.getJSONObject(i));
                    feedbacks.add(info);
                }
            }

            feedbackAdapter.notifyDataSetChanged();

            // Page 1 scrolls to the end of the list; later pages scroll near the top, where the
            // new rows went.
            if (page == 1) {
                feedbackList.smoothScrollToPosition(feedbacks.size());
            } else {
                feedbackList.smoothScrollToPosition(1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (firstRender) {
            firstRender = false;
            AppUtils.fadeIn(interactLayout);
        }
    }

    final void loadFeedbacks(int page, boolean newPage) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
            refreshLayout.setRefreshing(false);
            return;
        }

        // Only one load runs at a time; a call while a load is alive starts nothing.
        if (loadThread == null || !loadThread.isAlive()) {
            // A user pull for a page above 1 shows the spinner, while newPage=true suppresses it.
            if (!newPage && page > 1) {
                refreshLayout.setRefreshing(true);
            }

            loadThread = new Thread(new FeedbackLoadTask(this, page));
            loadThread.start();
        }
    }

    final void sendFeedback(String content) {
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
            return;
        }

        // A send while another is in flight is dropped, not queued.
        if (sendThread == null || !sendThread.isAlive()) {
            sendThread = new Thread(new FeedbackSendTask(this, content));
            sendThread.start();
        }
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
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.menu_feedback_comman_question).setVisible(!hideFaq);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_feedback, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_feedback_comman_question:
                Intent intent = new Intent(getActivity(), Activity_WebPage.class);
                intent.putExtra("from", "feedback");
                startActivity(intent);
                MobclickAgent.onEvent(getActivity(), "feedback_onclick_common_question");
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
