/*
 * Shows the user's visitors in a single list without paging. initViews renders any cached list,
 * then starts VisitorFetchTask on a worker thread. VisitorHandler takes the reply, caches the new
 * list and calls renderVisitors. Pull-to-refresh runs the same fetch with the loading view shown,
 * and each handled reply ends the refresh indicator.
 */
package com.prisaria.muzhi.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.VisitorAdapter;
import com.prisaria.muzhi.bean.Visitor;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class VisitorFragment extends Fragment implements OnRefreshListener {

	private VisitorAdapter adapter;
	private ArrayList<Visitor> visitors;
	public ObservableRecyclerView recyclerView;
	private View rootView;
	private TextView emptyView;
	int successWhat = 1;
	int failWhat = 2;

	private View currentView;
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_visitor, container, false);

		initViews();
		return rootView;
	}
	View loadingView;
	PullToRefreshLayout pullToRefreshLayout;

	SharedPreferences preferences;
	private void initViews() {
		preferences = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, getActivity().MODE_PRIVATE);

		emptyView = (TextView) rootView.findViewById(R.id.visitor_null);

		visitors = new ArrayList<Visitor>();

		adapter = new VisitorAdapter(getActivity(), visitors);

		recyclerView = (ObservableRecyclerView) rootView.findViewById(R.id.listview_visitor); 

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));  
        recyclerView.setAdapter(adapter);  

		ObservableScrollViewCallbacks scrollInterface=null;
		// Scroll callbacks are wired only when the host activity implements them.
		if (getActivity() instanceof ObservableScrollViewCallbacks){
			scrollInterface=(ObservableScrollViewCallbacks)getActivity();
			recyclerView.setScrollViewCallbacks(scrollInterface);
		}
		
		loadingView = rootView.findViewById(R.id.loadingView);
		pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this).setup(pullToRefreshLayout);
		
		String json_visitor = preferences.getString("json_visitor", "");
		// Both branches fetch silently; a cached list, when there is one, is shown first.
		if(!json_visitor.equals("")){
			renderVisitors(json_visitor);
			loadVisitors(true);
		}else{
			loadVisitors(true);
		}
	}

	boolean firstLoad = true;

	void renderVisitors(String json_visitor) {

		// The first render, from cache or network, fades out the loading view once; later renders
		// leave that to VisitorHandler.
		if(firstLoad){
			AppUtils.fadeOut(loadingView);
			firstLoad = false;
		}
		try {
			JSONArray array = new JSONArray(json_visitor);
			// An empty array only shows the empty view; the rows already held and the list view
			// are left as they were.
			if(array.length() == 0){
				emptyView.setVisibility(View.VISIBLE);
				currentView = emptyView;
			}else{
				emptyView.setVisibility(View.GONE);
				// A non-empty reply replaces every row, since this list has no paging.
				visitors.clear();
				for (int i = 0; i < array.length(); i++) {

					JSONObject object = array.getJSONObject(i);
					Visitor visitor = new Visitor();
					// A missing key throws and skips the remaining entries.
					visitor.setUid(object.getString("uid"));
					visitor.setSex(object.getString("sex"));
					visitor.setUsername(object.getString("username"));
					visitor.setAvatar(object.getString("avatar"));
					visitor.setIsKnown(object.getString("is_known"));
					visitor.setDateline(object.getString("dateline"));

					visitors.add(visitor);
				}

				adapter.notifyDataSetChanged();
				
				currentView = recyclerView;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}  

	

	Handler handler = new VisitorHandler(this);

	private void loadVisitors(boolean silent) {

		if (!AppUtils.isNetworkAvailable(getActivity())) {
			UiUtil.showToastMessage(getActivity(), getResources().getString(R.string.no_network_connection));
			// Without a network the pull indicator is ended here, because no task will post a
			// reply to do it.
			pullToRefreshLayout.setRefreshComplete();
		}else {
			if(!silent){
				AppUtils.fadeIn(loadingView);
			}
			new Thread(new VisitorFetchTask(this)).start();
		}

	}


	@Override
	public void onRefreshStarted(View view) {
		// A pull shows the loading view, unlike the silent fetch started by initViews.
		loadVisitors(false);
	}
	
	private String logTag = "MuZhi";
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking is paired: onResume starts pageName and onPause ends it.
		MobclickAgent.onPageStart(pageName);
	}
	
	private String pageName = "fragment_visitor";
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
	}
	
}
