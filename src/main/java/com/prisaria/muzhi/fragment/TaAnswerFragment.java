/*
 * Shows one tab of received answers, undealt or dealt, in a RecyclerView and keeps it in step with
 * the server. onCreateView chooses the type from the tab title and shows the cached first page
 * from preferences. It then fetches page 1 on a worker thread, silently if a cache existed.
 * FetchAnswersTask posts to AnswerHandler, which calls parseAnswers on the handler's thread. The
 * paging state (page, hasMore) is shared with AnswerScrollListener and pull-to-refresh. The
 * clicked row index is stored before an activity is launched, so onActivityResult can remove that
 * row once it is dealt with.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.adapter.PeopleAdapter;
import com.prisaria.muzhi.bean.Match;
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

public class TaAnswerFragment extends Fragment implements
		PeopleAdapter.OnPeopleActionListener, OnRefreshListener {
	/**
	 * Request codes used when starting activities through the parent fragment and matched in
	 * onActivityResult.
	 */
	static final int REQUEST_ANSWER = 7000;
	private static final int REQUEST_INFO = 7001;
	/**
	 * Message codes shared with AnswerHandler, FetchAnswersTask and DeleteAnswerTask; 9999 is also
	 * sent when a fetch or delete request throws.
	 */
	int MSG_MATCHES = 1;
	int MSG_ERROR = 2;
	int MSG_DEALT = 3;
	int MSG_DELETE_FAILED = 4;
	public PeopleAdapter adapter;
	/**
	 * The list the adapter renders. parseAnswers appends to it and onActivityResult removes from
	 * it, and each change is followed by an adapter notify.
	 */
	public ArrayList<Match> answers = new ArrayList<Match>();

	private FloatingActionButton setQuestionButton;
	private ScaleAnimation showAnimation;
	private ScaleAnimation hideAnimation;

	public interface AnswerDealtListener {
		public void onAnswerDealt(Match answer);
	}

	public interface GotoSetupListener {
		public void onSetupRequested(int position);
	}

	private AnswerDealtListener answerDealtListener;
	/**
	 * Set in onAttach, which throws if the activity does not implement this interface.
	 */
	GotoSetupListener gotoSetupListener;
	/**
	 * Faded in for non-silent fetches, and faded out by the handler for every result code.
	 */
	View loadingView;
	private Vibrator vibrator;
	TextView emptyView;
	private FrameLayout frameLayout;

	// true until the first result has been shown
	private boolean firstLoad = true;

	/**
	 * 1-based number of the last requested page. Pull-to-refresh resets it to 1 and the scroll
	 * listener increases it. parseAnswers clears the list only when it is 1.
	 */
	int page = 1;
	/**
	 * Cleared only on MSG_ERROR and set again by onRefreshStarted.
	 */
	boolean hasMore = true;

	/**
	 * Either "undeal" or "deal". It is sent to the server and used as the suffix of the cache key.
	 */
	String type;

	ObservableRecyclerView listView;
	LinearLayoutManager layoutManager;

	/**
	 * The logged-in user's id from account preferences, or "0" when none is stored.
	 * DeleteAnswerTask uses it as the delete target.
	 */
	String uid;
	/**
	 * Row index of the most recent click or long click, which onActivityResult acts on.
	 */
	private int position = 0;
	private View rootView;
	/**
	 * Allows one fetch at a time: a request made while this thread is alive starts nothing.
	 */
	private Thread fetchThread = null;
	private String pageName="fragment_ta_answer";

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new AnswerHandler(this);
	SharedPreferences prefs;

	private String emptyMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ta_answer_sub, container,
				false);
		prefs = getActivity().getSharedPreferences(
				AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
		uid = prefs.getString("uid", "0");
		Bundle args = getArguments();
		// The arguments must carry the tab title under "arg". It selects the type here and the
		// setup index in AnswerSetupClickListener.
		String tabTitle = args.getString("arg");

		loadingView = rootView.findViewById(R.id.loadingView);

		type = tabTitle.equals("未处理") ? "undeal" : "deal";
		
		emptyView = (TextView) rootView.findViewById(R.id.people_null);
		// A stored question list with fewer than 3 entries selects the "too few questions" empty
		// message. For example, a 2-element array gives it and a 3-element array does not. A value
		// that cannot be parsed falls back to the plain message.
		String questionString = prefs.getString("questions", "");
		if (type.equals("undeal")) {
			try {
				JSONArray array = new JSONArray(questionString);
				if(array.length()<3){
					emptyMessage = getResources().getString(
							R.string.ta_answer_not_deal_people_null_when_question_too_less);
				}else{
					emptyMessage = getResources().getString(
							R.string.ta_answer_not_deal_people_null);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				emptyMessage = getResources().getString(
						R.string.ta_answer_not_deal_people_null);
			}
			
		} else {
			try {
				JSONArray array = new JSONArray(questionString);
				if(array.length()<3){
					emptyMessage = getResources().getString(
							R.string.ta_answer_accept_people_null_when_question_too_less);
				}else{
					emptyMessage = getResources().getString(
							R.string.ta_answer_accept_people_null);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				emptyMessage = getResources().getString(
						R.string.ta_answer_accept_people_null);
			}
		}
		emptyView.setText(emptyMessage);

		vibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);

		frameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);
		// Pull-to-refresh is set up on the frame layout, with this fragment receiving
		// onRefreshStarted.
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup((PullToRefreshLayout) frameLayout);

		layoutManager = new LinearLayoutManager(getActivity());

		listView = (ObservableRecyclerView) rootView
				.findViewById(R.id.list_ta_answer);
		listView.setLayoutManager(layoutManager);
		listView.setItemAnimator(new DefaultItemAnimator());

		adapter = new PeopleAdapter(getActivity(), answers, true);
		listView.setAdapter(adapter);

		// Cached rows are shown immediately, and the fetch then runs silently so the loading view
		// is not faded in over them. With no cache, the fetch is visible.
		String formerJsonString = prefs.getString("my_people" + type, "");
		if (!"".equals(formerJsonString)) {
			parseAnswers(answers, adapter, formerJsonString);
			fetchAnswers(true, page, type);
		} else {
			fetchAnswers(false, page, type);
		}

		// Requires this fragment to be nested in a parent fragment. Scroll callbacks go to the
		// activity only when it implements them.
		FragmentActivity parentActivity = getParentFragment().getActivity();
		if (parentActivity instanceof ObservableScrollViewCallbacks) {
			listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);

		}
		
		// Both animations scale about the view's centre over 500 ms. showButton and hideButton
		// check them so an animation in progress is not restarted.
		showAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		showAnimation.setDuration(500);
		hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		hideAnimation.setDuration(500);
		setQuestionButton = (FloatingActionButton) rootView.findViewById(R.id.ta_answer_set_question);
		setQuestionButton.setOnClickListener(new AnswerSetupClickListener(this,tabTitle));
		Drawable autoDrawable = getActivity().getResources().getDrawable(R.drawable.ic_settings);
		setQuestionButton.setIcon(autoDrawable,false);
		adapter.setListener(this);
		listView.setOnScrollListener(new AnswerScrollListener(this));
		// Only the undealt tab shows the setup button when created.
		if(tabTitle.equals("未处理")){
			showButton();
		}
		return rootView;
	}

	/**
	 * Because && binds tighter than ||, the button animates in when it is gone and either has no
	 * animation or both animations have ended. Otherwise the call does nothing, so repeated calls
	 * during an animation are ignored.
	 */
	public void showButton() {
		if (setQuestionButton.getVisibility() == View.GONE) {
			if(setQuestionButton.getAnimation()==null||hideAnimation.hasEnded()&&showAnimation.hasEnded()){
				setQuestionButton.clearAnimation();
				setQuestionButton.setAnimation(showAnimation);
				showAnimation.start();
				setQuestionButton.setVisibility(View.VISIBLE);
			}
			
		}
	}

	/**
	 * Mirrors showButton: it acts only when the button is visible and no animation is still
	 * running, then scales it out and hides it.
	 */
	public void hideButton() {
		if (setQuestionButton.getVisibility() == View.VISIBLE) {
			if(setQuestionButton.getAnimation()==null||hideAnimation.hasEnded()&&showAnimation.hasEnded()){
				setQuestionButton.clearAnimation();
				setQuestionButton.setAnimation(hideAnimation);
				hideAnimation.start();
				setQuestionButton.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * When offline, only a toast is shown and no thread starts. Page and type are passed as
	 * arguments so the task keeps the values the caller chose.
	 */
	void fetchAnswers(boolean isSilently, final int page, final String type) {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			UiUtil.showToastMessage(getActivity(), getResources().getString(
					R.string.no_network_connection));
		} else {
			if (!isSilently) {
				AppUtils.fadeIn(loadingView);
			}
			if(fetchThread==null||!fetchThread.isAlive()){
				fetchThread = new Thread(new FetchAnswersTask(this, page, type));
				fetchThread.start();
			}
			
		}
	}

	/**
	 * Turns a JSON array string into Match rows appended to answers. A JSONException, from
	 * malformed text or a missing required key, is logged, and rows added before it stay in the
	 * list.
	 */
	void parseAnswers(ArrayList<Match> destIns,
			PeopleAdapter adapter, String formerJsonString) {

		// Only page 1 replaces the list. Later pages append, so page 2 after 20 rows gives 20 plus
		// the new ones.
		if (page == 1) {
			destIns.clear();
		}
		

		// The first result, whether cached or fetched, swaps the loading view for the list
		// container once.
		if (firstLoad) {
			AppUtils.fadeIn(frameLayout);
			AppUtils.fadeOut(loadingView);
			firstLoad = false;
		}

		if (!"".equals(formerJsonString)) {
			try {
				JSONArray matchesJsonArray = new JSONArray(formerJsonString);
				
				// An empty array shows the empty message and hides the list. This also applies to
				// an empty later page, even when rows from earlier pages are in the list.
				if(matchesJsonArray.length()==0){
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					emptyView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					
					// Each row takes the sender's fromavatar, fromuid and fromusername. Only
					// is_known may be missing.
					for (int i = 0; i < matchesJsonArray.length(); i++) {
						JSONObject singleMatchInfo = matchesJsonArray.getJSONObject(i);
						Match singleMatch = new Match();
						singleMatch.setAvatar(singleMatchInfo.getString("fromavatar"));
						singleMatch.setDateline(singleMatchInfo.getString("dateline"));
						singleMatch.setDealDate(singleMatchInfo.getString("dealdate"));
						singleMatch.setDealType(singleMatchInfo.getInt("dealtype"));
						singleMatch.setIsAnswer(singleMatchInfo.getInt("isanswer"));
						singleMatch.setUid(singleMatchInfo.getString("fromuid"));
						singleMatch.setIsKnown(singleMatchInfo.optString("is_known"));
						singleMatch.setUsername(singleMatchInfo.getString("fromusername"));
						answers.add(singleMatch);
						if(answers.size()==0){
							emptyView.setText(emptyMessage);
							emptyView.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}else{
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
						}
					}
					adapter.notifyDataSetChanged();	
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes are ignored. REQUEST_INFO with dealtype 0 leaves the list alone.
		// REQUEST_ANSWER and a nonzero dealtype go on to the removal below.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ANSWER:
				break;
			case REQUEST_INFO:
				if (data.getIntExtra("dealtype", 0) == 0) {
					return;
				}
				break;
			default:
				return;
			}
			// Only the undealt tab drops rows. The row at the stored position gets its new
			// dealtype, is passed to the listener, and is removed.
			if (type.equals("undeal")) {
				answers.get(position).setDealType(
						data.getIntExtra("dealtype", 0));
				answerDealtListener.onAnswerDealt(answers.get(position));
				adapter.notifyItemRemoved(position);
				answers.remove(position);
				// Example: with 5 rows and position 2, after removal 4 remain, so 4 - 2 = 2 rows
				// starting at index 2 are rebound with their new positions.
				adapter.notifyItemRangeChanged(position, answers.size() - position);
				if(answers.size()==0){
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onItemClick(int position) {
		// The index is stored before the range check, so onActivityResult acts on this row.
		this.position = position;
		if (position < answers.size()) {

			Match match = answers.get(position);
			Intent intent = new Intent(getActivity(), Activity_Ta_Information.class);
			intent.putExtra(Constants.TA_UID_KEY, match.getUid());
			intent.putExtra(Constants.TA_USERNAME_KEY, match.getUsername());
			// A dealtype of 1 allows messaging, and 0 adds the answer menu.
			if (match.getDealType() == 1) {
				intent.putExtra("isCanMessage", 1);
			}
			intent.putExtra("dealtype", match.getDealType());
			intent.putExtra("isAfterAnswer", true);
			intent.putExtra("isAnswerMe", true);
			if (match.getDealType() == 0) {
				intent.putExtra("menu_answer", 1);
			}
			// Started from the parent fragment with REQUEST_INFO. A nonzero dealtype in the result
			// removes this row in onActivityResult.
			getParentFragment().startActivityForResult(intent, REQUEST_INFO);

			// Opening a row marks it as known locally ("0" becomes "1") and redraws the list
			// without a server call.
			if (match.getIsKnown().equals("0")) {
				match.setIsKnown("1");
				adapter.notifyDataSetChanged();
			}
			MobclickAgent.onEvent(getActivity(), "ta_answer_item");
		}

	}

	@Override
	public void onItemLongClick(int position) {
		this.position = position;
		// Vibrates for AppConfig.MAX_COUNT milliseconds before the options list opens. The choice
		// is handled by AnswerLongClickListener with this row captured.
		vibrator.vibrate(AppConfig.MAX_COUNT);

		final Match answer = answers.get(position);

		android.support.v7.app.AlertDialog.Builder am = new android.support.v7.app.AlertDialog.Builder(getActivity()).setItems(
				R.array.taanswerlist_options, new AnswerLongClickListener(this,answer,position));
		Dialog dialog = am.create();
		dialog.show();

	}

	

	/**
	 * AnswerDealtListener is optional: a failed cast is logged and the field stays null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			answerDealtListener = (AnswerDealtListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		// GotoSetupListener is required: a failed cast is rethrown with the activity's
		// description.
		try {
			gotoSetupListener = (GotoSetupListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ClassCastException("must implements the interface"
					+ "GotoSetupQuestionFragment interface"
					+ activity.toString());
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			UiUtil.showToastMessage(getActivity(), getResources().getString(
					R.string.no_network_connection));
		} else {
			// Restarts paging: more pages are allowed again, and a visible fetch of page 1
			// replaces the list and the cached first page.
			hasMore = true;
			page = 1;
			fetchAnswers(false, page, type);
		}

	}
	/**
	 * Page-view analytics are started on resume and ended on pause under pageName, so each visible
	 * span is recorded once.
	 */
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

}
