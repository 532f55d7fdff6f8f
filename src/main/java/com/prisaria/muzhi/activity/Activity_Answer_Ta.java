/*
 * Lets the user answer another user's questions, or view an exchanged set of questions and answers
 * and accept or refuse it. Intent extras choose the mode. menu_answer enables the bottom
 * accept/refuse bar (1) or the submit button (2). isAfterAnswer and isAnswerMe choose the title,
 * the cache key and whether question rows or answer rows are built. A cached JSON string under
 * that key is rendered at once. Loading, submitting and sending a decision run as tasks on new
 * threads, each given this activity. renderAnswers rebuilds contentLayout as a status row followed
 * by one row per item, and the scroll direction shows or hides the bottom bar and the submit
 * button.
 */
package com.prisaria.muzhi.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.AnswerTextWatcher;
import com.prisaria.muzhi.bean.Question;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;
import com.rey.material.widget.FloatingActionButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Answer_Ta extends BaseActivity implements View.OnClickListener,
        ObservableScrollViewCallbacks {
    // 获取问题的线程的句柄
    private Thread loadThread = null;
    // 提交回答的线程的句柄
    private Thread submitThread = null;
    // Action bar
    private Toolbar toolbar;
    private ActionBar actionBar;
    // 处理器
    Handler handler = new AnswerTaHandler(this);
    // Handler 消息类型
    int MSG_LOAD_SUCCESS = 1;
    int MSG_LOAD_FAIL = 2;
    int MSG_SUBMIT_SUCCESS = 3;
    int MSG_SUBMIT_FAIL = 4;
    int MSG_DEAL_SUCCESS = 5;
    int MSG_DEAL_FAIL = 6;
    int MSG_REPORT_DONE = 7;
    //是否是回答后查看Ta或自己答案界面
    boolean isAfterAnswer = false;
    //是否是查看自己的回答
    boolean isAnswerMe = false;
    // 回答的问题
    private ArrayList<Question> questions;
    // 回答内容的Map
    public HashMap<String, String> answerMap;
    // 对方的用户Id
    String taUid;
    // 回复对方的问题的缓存key
    String cacheKey;
    // Sp
    SharedPreferences preferences;
    // ScrollView控件
    ObservableScrollView scrollView;
    // ScrollView的子LinearLayout
    LinearLayout contentLayout;
    private LinearLayout listLayout;
    private LinearLayout tipLayout;
    private LinearLayout stateLayout;
    private LinearLayout answerLayout;
    LinearLayout headerLayout;
    private LinearLayout toolBarLayout;
    private Button acceptButton;
    private Button refuseButton;
    /**
     * Both submit-button helpers check these two animations: neither helper starts one while the
     * other has not ended.
     */
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;
    private LinearLayout bottomLayout;
    private FloatingActionButton submitButton;
    // 当前界面一览问答模式还是回答模式
    private boolean isQaMode = false;
    //是否显示接受/拒绝按钮
    private boolean showBottomLayout = false;
    //是否显示回答提交按钮
    private boolean showSubmitButton = false;
    //友盟统计页面名
    private String pageName = "activity_answer_ta";
    //RootView
    ViewGroup rootView;
    //Loading View
    View loadingView;
    private int scrollPosition = 0;
    private boolean isVisible = true;


        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_ta);
        // 初始化View
        this.initViews();
    }

    private void initViews() {
        // 设置自定义的 Toolbar 代替原本的 ActionBar
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        //判断显示接受拒绝回答的布局还是回答提交按钮
        int menuMode = getIntent().getIntExtra("menu_answer", 0);
        if (menuMode == 1) {
            showBottomLayout = true;
        } else if(menuMode == 2) {
            showSubmitButton = true;
        }

        toolBarLayout = (LinearLayout) findViewById(R.id.toolBarLayout);
        loadingView = findViewById(R.id.loadingView);
        rootView = (ViewGroup) findViewById(android.R.id.content);
        scrollView = (ObservableScrollView) findViewById(R.id.recyclerView);
        contentLayout = (LinearLayout) findViewById(R.id.layoutScroolChild);
        bottomLayout = (LinearLayout) findViewById(R.id.answerTaBootomLayout);
        acceptButton = (Button) findViewById(R.id.button_ta_answer_accept);
        acceptButton.setOnClickListener(this);
        refuseButton = (Button) findViewById(R.id.button_ta_answer_refuse);
        refuseButton.setOnClickListener(this);
        // 初始化动画
        showAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        showAnimation.setDuration(500);
        hideAnimation = new ScaleAnimation(1.0f, 0, 1f, 0,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        hideAnimation.setDuration(500);
        // 初始化按钮
        submitButton = (FloatingActionButton) findViewById(R.id.answerTaSubmit);
        submitButton.setOnClickListener(this);
        submitButton.setIcon(getResources().getDrawable(R.drawable.ic_accept), false);

        // These preferences supply the signed-in "uid" and also store the cached responses read
        // below.
        preferences = getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
        taUid = getIntent().getStringExtra("user_ta_uid");
        isAfterAnswer = getIntent().getBooleanExtra("isAfterAnswer", false);
        isAnswerMe = getIntent().getBooleanExtra("isAnswerMe", false);
        // 根据类型设置标题
        actionBar.setTitle(!isAfterAnswer ?
                getResources().getString(R.string.answer_title_answer_ta) :
                isAnswerMe ?
                        getResources().getString(R.string.answer_title_tade_answer) :
                        getResources().getString(R.string.answer_title_wode_answer));
        questions = new ArrayList<Question>();
        answerMap = new HashMap<String, String>();

        scrollView.setScrollViewCallbacks(this);

        // The order of the two ids depends on the direction. With own uid "7" and Ta "9",
        // answer-me gives QAS_PREF+"97", after-answer gives QAS_PREF+"79", and plain answering
        // gives QUESTIONS_PREF+"79". A missing uid contributes an empty string.
        if(isAnswerMe) {
            cacheKey = Constants.ANSWER_LIST_QAS_PREF + taUid +
                    preferences.getString("uid","");
        } else if(isAfterAnswer) {
            cacheKey = Constants.ANSWER_LIST_QAS_PREF +
                    preferences.getString("uid","") + taUid;
        } else {
            cacheKey = Constants.ANSWER_LIST_QUESTIONS_PREF +
                    preferences.getString("uid","") + taUid;
        }
        // Content and controls stay hidden until renderAnswers builds the rows and calls showView.
        hideView();
        String cacheResult = preferences.getString(cacheKey,"");
        // With a cache the rows appear at once, and the refresh runs without the loading overlay.
        // Without a cache the overlay fades in while the first load runs.
        if(!cacheResult.equals("")) {
            renderAnswers(cacheResult);
            // 有缓存时也拉取更新
            loadAnswers(true);
        } else {
            loadAnswers(false);
        }
    }

    /**
     * 加载问题列表
     */
    private void loadAnswers(boolean hasCache) {
        // When offline only a toast appears; an already rendered cache stays on screen.
        if (!AppUtils.isNetworkAvailable(this)) {
            UiUtil.showToastInView(this, getResources().getString(R.string.no_network_connection),
                    rootView);
        } else {
            if(!hasCache) {
                AppUtils.fadeIn(loadingView);
            }
            // 防止重复请求网络，如果线程正在运行，则不开始请求网络。
            if (loadThread == null || !loadThread.isAlive()) {
                loadThread = new Thread(new AnswerTaLoadTask(this));
                loadThread.start();
            }
        }
    }

    /**
     * 提交回答
     */
    private void submitAnswers() {
        // Logged before any check, so every tap on submit is counted, including offline or
        // incomplete ones.
        MobclickAgent.onEvent(this, "answer_ta_submit_answer");
        if (!AppUtils.isNetworkAvailable(this)) {
            UiUtil.showToastInView(this, getResources().getString(R.string.no_network_connection),
                    rootView);
        } else {
            ArrayList<String> questionsId = new ArrayList<String>();
            ArrayList<String> contentList = new ArrayList<String>();
            // Ids come from questions in order. Answers are read from contentLayout children
            // starting at index 1, because index 0 is the status row added by renderAnswers. The
            // two lists line up by position only while every later child is a question row holding
            // the answer EditText.
            for (int i = 0; i < questions.size(); i++) {
                questionsId.add(questions.get(i).getQid());
            }
            for (int i = 1; i < contentLayout.getChildCount(); i++) {
                View layout = contentLayout.getChildAt(i);
                String answerContent = ((EditText) layout.findViewById(R.id.show_question_edit_answer))
                        .getText().toString().trim();
                // The first answer that is blank after trimming stops the submission with a toast,
                // so nothing is sent.
                if (answerContent == null || answerContent.equals("")) {
                    UiUtil.showToastInView(this, "必须要回答完所有问题才可以提交哦", rootView);
                    return;
                }
                contentList.add(answerContent);
            }
            // 判断是否有为空的回答
            for (String content : contentList) {
                if (content == null || content.equals("")) {
                    UiUtil.showToastInView(this, "答案不能为空", rootView);
                    return;
                }
            }
            // The overlay fades in before the thread check, so a second tap during a submission
            // shows the overlay but starts no second thread.
            AppUtils.fadeIn(loadingView);
            // 防止重复请求网络，如果线程正在运行，则不开始请求网络。
            if (submitThread == null || !submitThread.isAlive()) {
                submitThread = new Thread(new AnswerTaSubmitTask(this, questionsId, contentList));
                submitThread.start();
            }
        }
    }

    /**
     * 发起 对Ta 的处理的请求
     *
     * @param type 处理类型
     */
    void sendDeal(int type) {
        // Unlike loading and submitting, no thread handle is kept here, so every call starts a new
        // AnswerTaDealTask with type passed unchanged.
        if (!AppUtils.isNetworkAvailable(this)) {
            UiUtil.showToastInView(this, getResources().getString(R.string.no_network_connection),
                    rootView);
        } else {
            AppUtils.fadeIn(loadingView);
            new Thread(new AnswerTaDealTask(this, type)).start();
        }
    }

    /**
     * 渲染问题列表或查看自己的回答
     *
     * @param result 问题列表
     */
    void renderAnswers(String result) {
        try {
            String dealString = null;
            JSONObject object = new JSONObject(result);
            //在顶部生成回答状态
            if ( object.has("dealtype")) {
                if (isAnswerMe) {
                    switch (object.getInt("dealtype")) {
                        case 0:
                            dealString = "你还没有处理Ta的回答，请处理Ta的回答";
                            break;
                        case 1:
                            dealString = "你已经接受Ta的回答，快去联系Ta吧～";
                            break;
                        case 2:
                            dealString = "很遗憾，你之前拒绝了Ta的回答～";
                            break;
                        case 3:
                            dealString = "很遗憾，你之前举报了Ta的回答～";
                            break;
                    }
                } else {
                    switch (object.getInt("dealtype")) {
                        case 0:
                            dealString = "Ta还没有处理你的回答哦，请耐心等待";
                            break;
                        case 1:
                            dealString = "Ta已经通过了你的回答，快去联系Ta吧～";
                            break;
                        case 2:
                            dealString = "很遗憾，Ta之前拒绝了你的回答，不要灰心哦～";
                            break;
                        case 3:
                            dealString = "很遗憾，Ta之前举报了你的回答～";
                            break;
                        default:
                            dealString = "你还没有回答Ta的问题，赶快回答吧！";
                            break;
                    }
                }
            } else {
                dealString = "你还没有回答Ta的问题，赶快回答吧！";
            }
            // Clearing first and adding the status row puts it at index 0, which is the index
            // submitAnswers skips.
            contentLayout.removeAllViews();
            LinearLayout  stateLayout = (LinearLayout) LayoutInflater.
                    from(this).inflate(R.layout.text_answer_state, contentLayout, false);
            TextView textAnswerState = (TextView) stateLayout.findViewById(R.id.text_answer_state);
            textAnswerState.setText(dealString);
            contentLayout.addView(stateLayout);
            // Cleared so that questions matches, by position, the rows about to be built.
            questions.clear();
            // Question mode applies only when neither flag is set. It reads "questions", whose
            // objects need "qid", "tips" and "title"; a missing key throws JSONException.
            if (!isAfterAnswer && !isAnswerMe) {
                isQaMode = false;
                // 渲染问题列表
                JSONArray questionsArray = object.getJSONArray("questions");
                for (int i = 0; i < questionsArray.length(); i++) {
                    Question question = new Question();
                    question.setQid(questionsArray.getJSONObject(i).getString("qid"));
                    question.setTips(questionsArray.getJSONObject(i).getString("tips"));
                    question.setTitle(questionsArray.getJSONObject(i).getString("title"));
                    questions.add(question);
                    // 渲染问题条目
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                            .inflate(R.layout.item_show_question, null, false);
                    ((TextView) layout.findViewById(R.id.show_question_num)).setText("" + (i + 1));
                    ((TextView) layout.findViewById(R.id.show_question_title)).setText(question.getTitle());
                    // An empty tip hides the whole tip row instead of showing an empty text.
                    if (question.getTips().equals("")) {
                        layout.findViewById(R.id.showQuestionLayout).setVisibility(View
                                .GONE);
                    } else {
                        ((TextView) layout.findViewById(R.id.show_question_tip)).setText(question.getTips());
                    }
                    ((EditText) layout.findViewById(R.id.show_question_edit_answer))
                            .addTextChangedListener(new AnswerTextWatcher(answerMap, question.getQid()));
                    if (answerMap.containsKey(question.getQid())) {
                        ((EditText) layout.findViewById(R.id.show_question_edit_answer))
                                .setText(answerMap.get(question.getQid()));
                    }
                    // Only the last row's divider is hidden. INVISIBLE keeps its space in the
                    // layout.
                    if (i == questionsArray.length() - 1) {
                        layout.findViewById(R.id.show_question_divider).setVisibility(View.INVISIBLE);
                    }
                    contentLayout.addView(layout);
                }
            } else {
                // 渲染回答列表
                isQaMode = true;
                JSONArray answersArray = object.getJSONArray("qas");
                for (int i = 0; i < answersArray.length(); i++) {
                    Question answer = new Question();
                    answer.setTips(answersArray.getJSONObject(i).getString("question_tips"));
                    answer.setTitle(answersArray.getJSONObject(i).getString("question_title"));
                    String tempAnswer = answersArray.getJSONObject(i).getString("answer_content");
                    // org.json returns the text "null" for a JSON null, so that value and an empty
                    // string both become the null_answer_tip resource.
                    if("null".equals(tempAnswer) || tempAnswer == null || "".equals(tempAnswer)) {
                        tempAnswer = this.getResources().getString(R.string.null_answer_tip);
                    }
                    answer.setAnswer(tempAnswer);
                    questions.add(answer);
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                            .inflate(R.layout.item_show_answer, contentLayout, false);
                    ((TextView) layout.findViewById(R.id.show_answer_question_num)).setText("" + (i + 1));
                    ((TextView) layout.findViewById(R.id.show_answer_question_title)).setText(answer.getTitle());
                    if (answer.getTips().equals("")) {
                        layout.findViewById(R.id.showAnswerTipLayout).setVisibility(View
                                .GONE);
                    } else {
                        ((TextView) layout.findViewById(R.id.show_answer_question_tip)).setText(answer.getTips());
                    }
                    ((TextView) layout.findViewById(R.id.show_answer_question_answer)).setText(answer.getAnswer());
                    if (i == answersArray.length() - 1) {
                        layout.findViewById(R.id.show_answer_question_divider).setVisibility(View.INVISIBLE);
                    }
                    contentLayout.addView(layout);
                }
            }
            // 显示内容
            showView();
            AppUtils.fadeOut(loadingView);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }
    }

    private void showView() {
        Log.d(AppConfig.LOG_TAG, "---show view---");
        scrollView.setVisibility(View.VISIBLE);
        showSubmitButton();
        showBottomLayout();
    }

    private void hideView() {
        scrollView.setVisibility(View.GONE);
        hideSubmitButton();
        hideBottomLayout();
    }

    /**
     * Acts only when the submit button is enabled, currently GONE, and either has no animation or
     * both scale animations have ended. The old animation is cleared before the 500 ms grow from
     * the centre starts. hideSubmitButton mirrors this with the shrink animation.
     */
    public void showSubmitButton() {
        if(showSubmitButton) {
            if (submitButton.getVisibility() == View.GONE) {
                if(submitButton.getAnimation() == null ||
                        (hideAnimation.hasEnded() && showAnimation.hasEnded())) {
                    submitButton.clearAnimation();
                    submitButton.setAnimation(showAnimation);
                    showAnimation.start();
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void hideSubmitButton() {
        if(showSubmitButton) {
            if (submitButton.getVisibility() == View.VISIBLE) {
                if(submitButton.getAnimation() == null ||
                        (hideAnimation.hasEnded() && showAnimation.hasEnded())) {
                    submitButton.clearAnimation();
                    submitButton.setAnimation(hideAnimation);
                    hideAnimation.start();
                    submitButton.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Visibility changes before the slide animation starts. Unlike the submit button there is no
     * in-progress check, so quick scroll changes can restart the slide.
     */
    private void showBottomLayout() {
        if(showBottomLayout) {
            if (bottomLayout.getVisibility() == View.GONE) {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in_from_bottom));
            }
        }
    }

    private void hideBottomLayout() {
        if(showBottomLayout) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_to_bottom));
            }
        }
    }

    /**
     * 展示举报对方的对话框
     */
    private void showReportDialog(final String type) {
        // The confirm button hands type to ConfirmAnswerClickListener; cancel has no listener and
        // only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要举报Ta吗？")
                .setPositiveButton(R.string.confirm, new ConfirmAnswerClickListener(this, type))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    // 友盟统计
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName); //统计页面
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answerTaSubmit:
                submitAnswers();
                break;
            case R.id.button_ta_answer_refuse:
                // Refuse and accept only open a confirmation dialog; the decision is made only by
                // the positive-button listener, which gets this activity.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.deal_refuse_ta_notice)
                        .setPositiveButton(R.string.confirm, new RefuseDealClickListener(this))
                        .setNegativeButton(R.string.cancel, null).create().show();
                break;
            case R.id.button_ta_answer_accept:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.deal_accept_ta_notice)
                        .setPositiveButton(R.string.confirm, new AcceptDealClickListener(this))
                        .setNegativeButton(R.string.cancel, null).create().show();
                break;
        }
    }

    /**
     * Required by ObservableScrollViewCallbacks; scroll offsets are not used.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // ScrollState.UP hides the bottom bar and the submit button, and DOWN shows them; STOP or
        // null changes nothing.
        if(scrollState == ScrollState.UP){
            hideBottomLayout();
            hideSubmitButton();
        }else if(scrollState == ScrollState.DOWN){
            showSubmitButton();
            showBottomLayout();
        }
    }

    private boolean isToolbarShown() {
        // Shown means a translation of exactly 0 and hidden means exactly minus the toolbar
        // height; a toolbar caught mid-animation matches neither test.
        return ViewHelper.getTranslationY(toolBarLayout) == 0;
    }

    private boolean isToolbarHidden() {
        return ViewHelper.getTranslationY(toolBarLayout) == -toolbar.getHeight();
    }

    private void showToolbar() {
        animateToolbar(0);
    }

    private void hideToolbar() {
        animateToolbar(-toolbar.getHeight());
    }

    private void animateToolbar(float toY) {
        // Animates over 200 ms from the current translation to toY, and only when they differ.
        // AnswerTaHeightUpdater gets this activity for each animation frame.
        float layoutTranslationY = ViewHelper.getTranslationY(toolBarLayout);
        if (layoutTranslationY != toY) {
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{layoutTranslationY, toY}).setDuration(200);
            animator.addUpdateListener(new AnswerTaHeightUpdater(this));
            animator.start();
        }

    }

    final int getContentHeight() {
        // Height of the window's content root; it is 0 until the first layout pass.
        return findViewById(android.R.id.content).getHeight();
    }

}
