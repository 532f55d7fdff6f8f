/*
 * Shows and edits the list of questions for the uid stored in preferences, using a recycler view
 * and a floating button that adds a question. The list is filled first from JSON cached in
 * preferences, then refreshed from the server. Add, edit and delete change the local list at once
 * and then send a request on a new thread. Each worker posts a Message to handler whose what is
 * one of the int codes below, or 9999 on an exception, and QuestionHandler applies it. The list,
 * adapter, handler and views are package-visible so the listener and task classes can use them
 * directly.
 */
package com.prisaria.muzhi.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.MyQuestionAdapter;
import com.prisaria.muzhi.bean.Question;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.rey.material.widget.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class MyQuestionsFragment extends Fragment implements MyQuestionAdapter.OnQuestionActionListener {

    private View rootView;
    /**
     * Backing list handed to the adapter. In adapter notifications, row position equals list index
     * plus one. An item with an empty qid has not yet been saved on the server.
     */
    ArrayList<Question> questions;
    public ObservableRecyclerView recyclerView;
    private LinearLayout headerLayout, footerLayout;

    View loadingView;
    MyQuestionAdapter adapter;
    private FloatingActionButton addButton;

    /**
     * Parent view for the toasts shown by this fragment and its helper classes.
     */
    FrameLayout messageContainer;


    /**
     * Account preferences, which hold the uid and the cached questions JSON.
     */
    SharedPreferences preferences;
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;
    LinearLayoutManager layoutManager;

    /**
     * Message codes posted by the worker tasks and matched in QuestionHandler. They must differ
     * from each other and from 9999, the code used for an exception.
     */
    int addOkWhat = 1;
    int addFailWhat = 2;
    int loadOkWhat = 3;
    int loadFailWhat = 4;
    int deleteOkWhat = 5;
    int deleteFailWhat = 6;
    int editOkWhat = 7;
    int editFailWhat = 8;


    /**
     * Kept so that a second load does not start while one is still running.
     */
    private Thread loadThread = null;
    private Thread saveThread = null;
    private int pendingCount = 0;
    public boolean loaded = false;

    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private String pageName = "fragment_my_profile_my_question";

    private Runnable emptyTask = new NoopRunnable(this);

    /**
     * Inflates the layout and finds the list and loading views before initView uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        Log.d(AppConfig.LOG_TAG, "quesiton create view");
        rootView = inflater.inflate(R.layout.fragment_my_questions, null);
        recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.scroll);
        loadingView = rootView.findViewById(R.id.loadingView);
        // Requires a parent fragment. Its activity, when it implements the scroll callbacks,
        // receives this list's scroll events.
        FragmentActivity parentActivity = getParentFragment().getActivity();
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            recyclerView.setScrollViewCallbacks((ObservableScrollViewCallbacks)parentActivity);
        }
        initView();
        return rootView;
    }

    /**
     * Created during field initialization, so it binds to the Looper of the thread that constructs
     * the fragment. The worker tasks post their results to it.
     */
    Handler handler = new QuestionHandler(this);

    /**
     * Sets up the list, preferences, animations, adapter and add button, then loads. A cached list
     * is shown at once and refreshed silently. With no cache, the loading view is faded in during
     * the fetch.
     */
    private void initView(){
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
        // Must exist before the adapter is built, since the same list is passed to it below.
        questions = new ArrayList<Question>();

        preferences = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);


        // Scales from 0 to full size about the button's centre over 500 ms; hideAnimation runs the
        // reverse.
        showAnimation = new ScaleAnimation(0, 1, 0  , 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(500);
        hideAnimation = new ScaleAnimation(1, 0, 1  , 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hideAnimation.setDuration(500);

        String oldQuestions = preferences.getString("questions", "");

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        adapter = new MyQuestionAdapter(getActivity(), questions, this);
        recyclerView.setAdapter(adapter);

        addButton = (FloatingActionButton)rootView.findViewById(R.id.my_question_add);
        addButton.setOnClickListener(new AddQuestionClickListener(this));
        if (!"".equals(oldQuestions)){
            parseQuestions(oldQuestions, true);
            loadQuestions(true);
        }else{
            loadQuestions(false);
        }

    }

    /**
     * Scrolls the list vertically by scrollHeight pixels; a negative value scrolls up.
     */
    public void scrollListBy(int scrollHeight){
        recyclerView.scrollBy(0, scrollHeight);
    }

    /**
     * Scales the add button in only when it is gone and neither animation is still running, so
     * repeated calls during one drag do not restart it.
     */
    public void showAddButton(){
        if (addButton.getVisibility() == View.GONE){
            if (addButton.getAnimation() == null || (hideAnimation.hasEnded() && showAnimation.hasEnded())){
                addButton.clearAnimation();
                addButton.setAnimation(showAnimation);
                showAnimation.start();
                addButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of showAddButton, using the scale-out animation.
     */
    public void hideAddButton(){
        if (addButton.getVisibility() == View.VISIBLE){
            if (addButton.getAnimation() == null || (hideAnimation.hasEnded() && showAnimation.hasEnded())){
                addButton.clearAnimation();
                addButton.setAnimation(hideAnimation);
                hideAnimation.start();
                addButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Starts a fetch of the list. Without network it only shows a toast. The silent flag skips the
     * loading view, which is used when cached items are already shown. A new thread starts only
     * when no earlier load thread is alive, so overlapping calls collapse into one request.
     */
    private void loadQuestions(boolean silent){
        if (!AppUtils.isNetworkAvailable(getActivity())){
            UiUtil.showToastInView(getActivity(), getResources().getString(R.string.no_network_connection), messageContainer);
            return;
        }
        if (!silent){
            AppUtils.fadeIn(loadingView);
        }
        if (this.loadThread == null || !this.loadThread.isAlive()){
            this.loadThread = new Thread(new LoadQuestionsTask(this));
            this.loadThread.start();
        }
    }


    /**
     * Replaces the whole list: "qid", "tips" and "title" fill the fields of those names. Bad JSON can
     * leave the list partly filled, and the adapter refreshes either way.
     * Nothing happens once the fragment is detached.
     */
    final void parseQuestions(String json, boolean all){
        if (!this.isAdded()){
            return;
        }
        try{
            JSONArray jsonArray = new JSONArray(json);

            // Cleared only after the text parses as an array, so text that is not an array keeps
            // the old items.
            questions.clear();
            for (int i = 0; i < jsonArray.length(); i ++) {
                Question question = new Question();
                question.setQid(jsonArray.getJSONObject(i).getString("qid"));
                question.setTips((jsonArray.getJSONObject(i).getString("tips")));
                question.setTitle(jsonArray.getJSONObject(i).getString("title"));
                questions.add(question);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }catch (NullPointerException e){

        }
        adapter.refresh();
    }

    /**
     * Opens the edit dialog for qid, prefilled from the matching item with the cursor at the end
     * of each field. An empty qid does nothing.
     */
    public void showEditDialog(String qid){
        if (qid.equals("")){
            return;
        }
        LayoutInflater factory = getActivity().getLayoutInflater();
        View dialogView = factory.inflate(R.layout.item_question_setup_dialog, null);
        final EditText titleInput = (EditText) dialogView.findViewById(R.id.question);
        final EditText reminderInput = (EditText) dialogView.findViewById(R.id.reminder);

        Question question = null;
        Logger.d("modify qid---" + qid);
        // Fields are prefilled from the first match only. If nothing matches, question stays null and
        // the fields stay empty.
        for(Question q: questions){
            if (q.getQid().equals(qid)){
                Logger.d("modify qid---titile" + q.getTitle());
                question = q;
                titleInput.setText(q.getTitle());
                titleInput.setSelection(q.getTitle().length());
                reminderInput.setText(q.getTips());
                reminderInput.setSelection(q.getTips().length());
                break;
            }
        }


        // The confirm listener receives the matched item, or null, together with qid.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(R.string.diglog_edit_question_title)
                .setPositiveButton(R.string.confirm, new EditQuestionConfirmListener(this,titleInput,reminderInput,question,qid))
                .setNegativeButton(R.string.cancel, null)
                .create();

        dialog.show();
        AppUtils.showKeyboard(getActivity(), titleInput);
    }

    /**
     * Sends the edit on a new thread. Without network it only shows a toast, and the local change
     * stays as it is.
     */
    void editQuestion(String qid, String title, String reminder){
        if (!AppUtils.isNetworkAvailable(getActivity())){
            UiUtil.showToastInView(getActivity(), getResources().getString(R.string.no_network_connection), messageContainer);
            return;
        }
        new Thread(new EditQuestionTask(this,qid,title,reminder)).start();
    }

    /**
     * Builds the add dialog from the same layout used for editing, with empty fields; the confirm
     * listener reads them back from dialogView.
     */
    final void showAddDialog(){
        LayoutInflater factory = getActivity().getLayoutInflater();
        View dialogView = factory.inflate(R.layout.item_question_setup_dialog, null);
        final EditText titleInput = (EditText) dialogView.findViewById(R.id.question);
        final EditText reminderInput = (EditText) dialogView.findViewById(R.id.reminder);

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(R.string.diglog_add_question_title)
                .setPositiveButton(R.string.confirm, new AddQuestionConfirmListener(this, dialogView))
                .setNegativeButton(R.string.cancel, null)
                .create();

        dialog.show();
        AppUtils.showKeyboard(getActivity(), titleInput);
    }

    /**
     * Called after the item has already been removed locally. Without network, only a toast is
     * shown and no request is sent.
     */
    final void deleteQuestion(String qid){
        if (!AppUtils.isNetworkAvailable(getActivity())){
            UiUtil.showToastInView(getActivity(), getResources().getString(R.string.no_network_connection), messageContainer);
            return;
        }
        new Thread(new DeleteQuestionTask(this, qid)).start();
    }

    /**
     * index is the new item's list position, returned with the reply so the handler can set its
     * qid. Without network, the placeholder keeps its empty qid.
     */
    void addQuestion(String title, String reminder, int index){
        if (!AppUtils.isNetworkAvailable(getActivity())){
            UiUtil.showToastInView(getActivity(), getResources().getString(R.string.no_network_connection), messageContainer);
            return;
        }
        new Thread(new AddQuestionTask(this, title, reminder, index)).start();
    }

    /**
     * Adapter callbacks. Rows with an empty qid are not yet saved, so they are ignored.
     */
    @Override
    public void onQuestionModify(String qid) {
        if (qid.equals("")){
            return;
        }
        showEditDialog(qid);
    }

    @Override
    public void onQuestionDelete(String qid) {
        if (qid.equals("")){
            return;
        }
        // Asks for confirmation first; only the confirm button removes the item and sends the
        // request.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定要删除这个问题吗")
                .setPositiveButton(getActivity().getResources().getString(R.string.confirm),
                        new DeleteQuestionConfirmListener(this, qid))
                .setNegativeButton(R.string.cancel, null).show();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Menu hooks only pass through to the superclass; the home item has no handling of its own
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuId = item.getItemId();
        switch (menuId) {
            case android.R.id.home: {
                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports page start and end to MobclickAgent under pageName, paired by onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
