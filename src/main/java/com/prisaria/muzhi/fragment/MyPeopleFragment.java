/*
 * Shows one tab of the user's matches, answered or unanswered, as a paged list. On creation it
 * renders the tab's cached first page if there is one, then fetches page 1. MyPeopleFetchTask runs
 * off the main thread and posts its reply to handler, and MyPeopleHandler caches page 1 and calls
 * renderPeople. LoadMoreScrollListener raises page at the end of the list, and pull-to-refresh
 * resets paging. Clicks open other screens for a result, and onActivityResult uses selectedIndex
 * to drop a newly answered row from the unanswered tab.
 */
package com.prisaria.muzhi.fragment;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.adapter.PeopleAdapter;
import com.prisaria.muzhi.bean.Match;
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

public class MyPeopleFragment extends Fragment implements PeopleAdapter.OnPeopleActionListener,OnRefreshListener {

	public PeopleAdapter peopleAdapter;
	public ArrayList<Match> peopleList = new ArrayList<Match>();
	ObservableRecyclerView recyclerView;
	TextView emptyView;
	private View rootView;

	/**
	 * Message codes shared with the worker tasks and MyPeopleHandler, which tests them in turn;
	 * they must stay distinct from each other and from the literal 9999 used for exceptions.
	 */
	int successWhat = 1;
	int failWhat = 2;
	int deleteSuccessWhat = 3;
	int deleteFailWhat=4;
	int errorWhat = 5;
	
	/**
	 * Current page; renderPeople clears the list only when it is 1, so later pages are appended.
	 */
	int page = 1;
	/**
	 * Set to false only by MyPeopleHandler on an error reply, and back to true by a refresh.
	 */
	boolean hasMore = true;

	String userUid, tabType;
	SharedPreferences preferences;

	/**
	 * The host activity, kept by onAttach when it implements this interface; it is told about each
	 * row that leaves the unanswered tab after an answer.
	 */
	private PeopleRemovedListener listener;
	public interface PeopleRemovedListener {
		public void onPeopleRemoved(Match match);
	}
	View loadingView;
	LinearLayoutManager layoutManager;
	private Vibrator vibrator;

	@Override  
    public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);  
    }

	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_my_people, container, false);
		
		preferences = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, Activity.MODE_PRIVATE);
		
		// Falls back to "0" when no uid is stored; DeletePeopleTask sends this value as the
		// caller's uid.
		userUid = preferences.getString("uid", "0");

		
		loadingView = rootView.findViewById(R.id.loadingView);

		vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
		
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.list_my_people);
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup((PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
		
		// The "arg" argument must be present. The answered-tab literal selects "answered" and any
		// other value selects "unanswer", and the type then picks the empty text, the cache key
		// and the request sent.
		tabType =getArguments().getString("arg").equals("已回答")?"answered":"unanswer";
		
		emptyView = (TextView) rootView.findViewById(R.id.people_null);
		String emptyText = tabType.equals("answered")?"你还没有已回答的Ta":"你还没有未回答的Ta";
		emptyView.setText(emptyText);

		peopleAdapter = new PeopleAdapter(getActivity(), peopleList, false);
		
		recyclerView.setAdapter(peopleAdapter);
		
		peopleAdapter.setListener(this);
		
		//init data
		String json_my_people = preferences.getString("my_people"+tabType, "");
		// Each tab caches its own page 1 under "my_people" plus the tab type. With a cache the
		// rows show at once and the refetch is silent; without one the loading view fades in.
		if(!"".equals(json_my_people)){
			renderPeople(peopleList, peopleAdapter, json_my_people);
			fetchPeople(true, page, tabType);
		}else{
			fetchPeople(false, page, tabType);
		}

		return rootView;
	}  

	



	Handler handler = new MyPeopleHandler(this);


	//获取 新的数据 内容
	void fetchPeople(boolean silent, int page, String tabType) {

		// Without a network only a toast is shown, and page keeps whatever value the caller
		// already set.
		if(!AppUtils.isNetworkAvailable(getActivity())){
			UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
		}else{
			if(!silent){
				AppUtils.fadeIn(loadingView);
			}

			new Thread(new MyPeopleFetchTask(this,page,tabType)).start();
		}

	}

	void renderPeople(ArrayList<Match> peopleList, PeopleAdapter peopleAdapter, String json) {
		// On page 1 the old rows are dropped before parsing, so a refresh or the fetch after a
		// cached render replaces the list.
		if(page == 1)
			peopleList.clear();
		if(!"".equals(json)){
			try {
				JSONArray array = new JSONArray(json);
				// The empty view appears only when the reply is empty and no rows remain, so an
				// empty later page keeps the rows already loaded.
				if(array.length() == 0 && peopleList.isEmpty()){
					emptyView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}else{
					emptyView.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					for (int i = 0; i < array.length(); i++) {

						JSONObject object = array.getJSONObject(i);
						Match info = new Match();
						// A missing key skips the remaining entries.
						info.setAvatar(object.getString("toavatar"));	
						info.setDateline(object.getString("dateline"));	
						info.setDealDate(object.getString("dealdate"));
						info.setDealType(object.getInt("dealtype"));
						info.setIsAnswer(object.getInt("isanswer"));//回答状态 1已回答 
						info.setUid(object.getString("touid"));
						info.setUsername(object.getString("tousername"));

						peopleList.add(info);
					}
					peopleAdapter.notifyDataSetChanged();					
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onRefreshStarted(View view) {
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
		}else{
			// Resetting page to 1 makes the reply replace the list and lets LoadMoreScrollListener
			// page again after an earlier error.
			hasMore = true;
			page =1;
			fetchPeople(false,page,tabType);
		}
	}
	
	/**
	 * Package-visible so PeopleOptionClickListener can start the answer screen with it.
	 */
	static final int REQUEST_ANSWER = 6000;//回答
	private static final int REQUEST_INFO = 6001;//Ta的资料

	private int listType;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		Log.d(AppConfig.LOG_TAG, "fragment my people onactiivty result" + resultCode);

		if (resultCode != getActivity().RESULT_OK)
		{
			return;
		}else{
			// An answer-screen result always counts, an information-screen result only when it
			// returns isanswer true, and any other request code is ignored.
			switch (requestCode) {
			case REQUEST_ANSWER:
				break;
			case REQUEST_INFO:
				if(!intent.getBooleanExtra("isanswer", false)){
					return;
				}
				break;
			default:
				return;
			}

			//回答后从未回答列表中移除
			if(tabType.equals("unanswer")){
				// Only the unanswered tab drops the row; the answered tab keeps it. selectedIndex
				// must still point at the row last clicked or long-clicked.
				peopleList.get(selectedIndex).setIsAnswer(1);
				
				listener.onPeopleRemoved(peopleList.get(selectedIndex));
				
				// notifyItemRemoved gets the index before removal. The list then shrinks, and notifyItemRangeChanged gets the index and
				// the count of rows after it. For example, removing index 2 from 5 rows leaves 4,
				// so the count is 4 - 2 = 2.
				peopleAdapter.notifyItemRemoved(selectedIndex);
				peopleList.remove(selectedIndex);
				peopleAdapter.notifyItemRangeChanged(selectedIndex, peopleList.size() - selectedIndex);
				

				Log.d(AppConfig.LOG_TAG, "----my people remove--LISTCURRNETCLICKINDEX " +selectedIndex +"--arrayList_my_people.size()-- "+peopleList.size() );
				
				if(peopleList.size() == 0){
					emptyView.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
			}
		}
	}


	private int selectedIndex = 0;
	@Override
	public void onItemClick(int position) {
		selectedIndex = position;
		Match info = peopleList.get(position);
		
		Intent intent = new Intent(getActivity(),Activity_Ta_Information.class);
		intent.putExtra(Constants.TA_UID_KEY, info.getUid());
		intent.putExtra(Constants.TA_USERNAME_KEY, info.getUsername());
		// Only answered rows (isanswer 1) pass dealtype, and
		// isCanMessage is sent only when dealtype is 1.
		if(info.getIsAnswer() == 1){
			if(info.getDealType() == 1){
				intent.putExtra("isCanMessage", 1);
			}
			intent.putExtra("isAfterAnswer", true); //已回答
			intent.putExtra("dealtype", info.getDealType());
		}else{
			intent.putExtra("isAfterAnswer", false); //未回答
		}
		if(tabType.equals("unanswer")){
			intent.putExtra("menu_answer", 2); 
		}
		// REQUEST_INFO routes the result to onActivityResult, which also depends on selectedIndex
		// set just above.
		startActivityForResult(intent, REQUEST_INFO);
		MobclickAgent.onEvent(getActivity(), "my_people_item");
	}

	

	@Override
	public void onItemLongClick(int position) {
		selectedIndex = position;
		// AppConfig.MAX_COUNT is passed as the vibration length in milliseconds.
		vibrator.vibrate(AppConfig.MAX_COUNT);
		Match info = peopleList.get(position);
		int isAnswer = info.getIsAnswer();
		
		// The option array depends on the answer state. PeopleOptionClickListener treats the first
		// entry as answer and any other entry as delete.
		new AlertDialog.Builder(getActivity())
		.setItems(isAnswer == 1 ? R.array.mypeopleanswerlist_options : R.array.mypeoplenotanswerlist_options, new PeopleOptionClickListener(this,info,isAnswer,position))
		.create().show();
		
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement PeopleRemovedListener, the cast fails, the exception
		// is printed and listener stays as it was.
		try {
			listener = (PeopleRemovedListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking is paired: onResume starts pageName and onPause ends it.
		MobclickAgent.onPageStart(pageName);
	}
	
	private String logTag = "MuZhi";
	private String pageName = "fragment_my_meet";
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
}
