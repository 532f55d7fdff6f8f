/*
 * Drives one screen: a match button gated by a countdown, a logo that flips to and from a daily
 * check-in image, a horizontal list of past matches and a share menu item. Network work runs on
 * worker threads for status, history, matching, check-in and point rewards, which report back by
 * posting message codes to the handler field; the handler updates the views on the main thread.
 * initViews must run first, since it loads cached state from the account preferences, starts the
 * fetches and builds the flip animator that the click logic reads. When the fragment is destroyed
 * with time left on the countdown, the remaining milliseconds go to preferences and
 * Meet_Ta_Service is started, and initViews stops that service again.
 */
package com.prisaria.muzhi.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.adnansm.timelytextview.TimelyView;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_My_People_View_Pager;
import com.prisaria.muzhi.activity.Activity_Ta_Answer;
import com.prisaria.muzhi.adapter.MeetTaHistoryAdapter;
import com.prisaria.muzhi.animation.FlipAnimationListener;
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.service.Meet_Ta_Service;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.DateUtil;
import com.prisaria.muzhi.util.ShareUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetFragment extends Fragment implements View.OnClickListener{
    
	/**
	 * Message codes the handler switches on; worker tasks read them through their fragment
	 * reference, so each must stay distinct from the others declared here and from the 9999 that
	 * StatusFetchRunnable posts on failure.
	 */
	static int MSG_RESTORE_TIMER  = 1;
	static int MSG_MATCH_SUCCESS  = 2;
	static int MSG_MATCH_FAIL     = 3;
	static int MSG_HEART_STATUS_FAIL = 4;
    
    static final int MSG_ADD_POINT_SUCCESS = 10;
    static final int MSG_ADD_POINT_FAIL = 11;
    
    /**
     * At most one thread of each fetch kind runs at a time: each starter creates a new thread only
     * when its field is null or the previous thread is no longer alive.
     */
    private Thread fetchStatusThread = null;
    private View   rootView;
    DateFormat     df;
    private Calendar      mCalendar; 
	/**
	 * onDestroy catches NullPointerException around cancel because this may still be null when it
	 * runs.
	 */
	TimerCountDown countDownTimer;
	String meetButtonText;
	
	
	int toastContainerId;
	View loadingView;
	ViewGroup toastContainer;
	
    private UMSocialService socialService;            //友盟Social SDK
    private ShareListener   shareListener;            //分享事件监听
    
	ArrayList<Match> historyList;
	int MSG_HISTORY_OK                    = 5;
	int MSG_HISTORY_ERROR                 = 6;
	int MSG_INFO_INCOMPLETE               = 12;
	int MSG_POINT_NOT_ENOUGH              = 13;
	int MSG_SIGN_SUCCESS                  = 14;
	int MSG_SIGN_FAIL                     = 15;
	int MSG_CHECKIN_OK                    = 16;	
	int MSG_CHECKIN_ERROR                 = 17;	
	/**
	 * True while no countdown runs; TimerCountDown's constructor sets it false and onFinish sets
	 * it back. The match button starts a match only while it is true and otherwise offers the
	 * heart dialog.
	 */
	boolean timerFinished                 = true;
	CountdownCallback timerFinishCallback;
	private RecyclerView      historyRecyclerView;
	private MeetTaHistoryAdapter historyAdapter;
	private ImageView logoImage;
	private ImageView checkInImage;
	private ValueAnimator animator;
	SharedPreferences  prefs;
	
	private LinearLayout timerLayout;
	private TimelyView hourTensView;
	private TimelyView hourOnesView;
	private TimelyView minuteTensView;
	private TimelyView minuteOnesView;
	private TimelyView secondTensView;
	private TimelyView secondOnesView;
	
	
	Thread meetThread                                 = null;
	Thread heartUseThread                             = null;
	boolean useHeartPending                           = false;
	boolean refreshing                                = false;
	MeetListener matchHost;
	private Thread historyThread                      = null;
	private Thread checkInThread                      = null;
	private Thread checkInStatusThread                = null;
	
    Button giveGirlButton;
    private Button historyButton;
    private Button answerButton;
    private Button answerHighlightButton;
    
	private String pageName               = "fragment_meet_ta";
	
    boolean shareEnabled         = false;
    boolean firstLoad            = true;
    String  heartHintText        = "使用爱心加速邂逅";
    public int currentIndex      = 0;
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply with a true isanswer extra marks
     * the history entry at currentIndex as answered.
     */
    public int answerRequestCode = 5000;
    
    private RelativeLayout contentLayout;
    private Intent serviceIntent;
    public  boolean hasShared  = false;
    private int clickCount     = 0;
    /**
     * True when the check-in status was 1, meaning a check-in is due; the click that submits the
     * check-in clears it.
     */
    private boolean checkedIn  = false;
    /**
     * Set by the submitting click so that the next click flips back to the blue check-in image
     * instead of toggling the two views.
     */
    private boolean pendingCheckIn = false;
    
    /**
     * Each timer digit keeps the value drawn before the latest tick and the new one; -1 means
     * nothing has been drawn yet, so updateDigit sets the digit without animating.
     */
    private int prevHourTens   = -1;
    private int hourTens       = -1;
    private int prevHourOnes   = -1;
    private int hourOnes       = -1;
    private int prevMinuteTens = -1;
    private int minuteTens     = -1;
    private int prevMinuteOnes = -1;
    private int minuteOnes     = -1;
    private int prevSecondTens = -1;
    private int secondTens     = -1;
    private int prevSecondOnes = -1;
    private int secondOnes     = -1;
    
    
    private int    digitAnimDuration = 500;
    /**
     * Milliseconds left as of the last onTick, reset to 0 in onFinish; onDestroy passes it on to
     * the service.
     */
    private long   remainingTime;
    

	@Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.fragment_meet_ta, container, false);
    	
    	initViews();
    	
        return rootView;
    }
    
    
	private void initViews() {
        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this
        // fragment.
        setHasOptionsMenu(true);
        
        serviceIntent = new Intent(getActivity(), Meet_Ta_Service.class);
        // The service keeps the countdown going while the fragment is gone; once the fragment is
        // rebuilt and shows the countdown itself, a running service is stopped.
        if(AppUtils.isServiceRunning(getActivity(), Meet_Ta_Service.class.getName()))
        	getActivity().stopService(serviceIntent);
        	
    	toastContainerId = R.id.frameLayout;
    	loadingView      = rootView.findViewById(R.id.loadingView);
    	toastContainer   = (ViewGroup)rootView.findViewById(toastContainerId);
    	
    	
    	df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long currentTime = System.currentTimeMillis();
		mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(currentTime);
	
		prefs = getActivity().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
		// The host activity must implement MeetListener, otherwise this cast throws
		// ClassCastException.
		matchHost = (MeetListener)getActivity();
		
        timerLayout    = (LinearLayout)rootView.findViewById(R.id.layout_timer);
		checkInImage   = (ImageView)rootView.findViewById(R.id.meet_ta_check_in);
		logoImage      = (ImageView)rootView.findViewById(R.id.meet_ta_logo_image);
		
		
		checkInImage.setOnClickListener(this);
		logoImage.setOnClickListener(this);
        
		hourTensView   =  (TimelyView)rootView.findViewById(R.id.timer_hour_shiwei);
		hourOnesView   =  (TimelyView)rootView.findViewById(R.id.timer_hour_gewei);
		minuteTensView =  (TimelyView)rootView.findViewById(R.id.timer_minute_shiwei);
		minuteOnesView =  (TimelyView)rootView.findViewById(R.id.timer_minute_gewei);
		secondTensView =  (TimelyView)rootView.findViewById(R.id.timer_second_shiwei);
		secondOnesView =  (TimelyView)rootView.findViewById(R.id.timer_second_gewei);
		
		Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		
        giveGirlButton   = (Button)rootView.findViewById(R.id.meet_ta_give_me_girl);
        historyButton    = (Button)rootView.findViewById(R.id.meet_ta_history_button);
        answerButton     = (Button)rootView.findViewById(R.id.meet_ta_ta_answer_button);
        answerHighlightButton     = (Button)rootView.findViewById(R.id.meet_ta_ta_answer_button_highLight);
        answerButton.setOnClickListener(new TaAnswerClickListener());
        answerHighlightButton.setOnClickListener(new TaAnswerClickListener());
        
        // A positive unread-answer count in preferences swaps in the highlighted answer button;
        // TaAnswerClickListener resets the count and swaps it back.
        int newItems = prefs.getInt(Constants.NEW_ANSWER_COUNT_PREF, 0);
        if(newItems > 0)
        {
        	showHighlightButton();
        }
    	historyList      = new ArrayList<Match>();
    	
    	// A missing sex preference counts as "1", which selects the male button text.
    	if(prefs.getString("sex", "1").equals("1"))
    		meetButtonText = getResources().getString(R.string.male_can_meet_ta);
    	else
    		meetButtonText = getResources().getString(R.string.female_can_meet_ta);
    	giveGirlButton.setText(meetButtonText);
    	
    	giveGirlButton.setOnClickListener(new MatchClickListener());
    	historyButton.setOnClickListener(new MyPeopleClickListener());
    	
    	// With a stored lasttime, a restore-timer message is queued for the handler alongside the
    	// status fetch; it carries that time and the current time formatted by df. Without one,
    	// only the status fetch runs.
    	if(!prefs.getString("lasttime", "").equals(""))
    	{
    		fetchMeetStatus(true);
            Message msg = handler.obtainMessage();
            msg.what    = MSG_RESTORE_TIMER;
            Bundle bundle = new Bundle();
            bundle.putString("lasttime", prefs.getString("lasttime", ""));
            bundle.putString("currenttime", df.format(mCalendar.getTime()));
            msg.setData(bundle);
            handler.sendMessage(msg);
    	}else
    	{		
    		fetchMeetStatus(true);
    	}
    	
    	socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    	shareListener = new ShareListener();
    	ShareUtil.setShareContent(getActivity(), socialService, shareListener, "http://share.example", 
    			          getActivity().getString(R.string.share_tip_weibo)
    			        , getActivity().getString(R.string.share_tip), getActivity().getString(R.string.share_title)
    			        , new UMImage(getActivity(), AppConfig.SHARE_ICON));
    	
    	historyRecyclerView = (RecyclerView)rootView.findViewById(R.id.meetTaHistoryRecyclerView);
    	LinearLayoutManager layoutManager = new  LinearLayoutManager(getActivity());
    	layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    	historyRecyclerView.setLayoutManager(layoutManager);
    	historyAdapter = new MeetTaHistoryAdapter(historyList, getActivity(), this);
    	historyRecyclerView.setAdapter(historyAdapter);
    	
    	// A cached history is shown at once and then refreshed from the network; with no cache the
    	// list stays empty until the fetch reports.
    	String historyData = prefs.getString(Constants.MEET_TA_MATCH_HISTORY_KEY, "");
    	if(!"".equals(historyData))
    	{
    		parseHistory(historyList, historyData);
    		fetchHistory(true);
    	}
    	else
    	{
    		fetchHistory(true);
    	}
    	
    	UmengUpdateAgent.update(getActivity());
    	
    	// -1 means no check-in status has been cached yet.
    	int    is_need = prefs.getInt(Constants.IS_NEED_CHECK_IN_PREF, -1);
    	String lasttime  = prefs.getString(Constants.CHECK_IN_TIME_PREF, "");
    	// For a cached 0 or 1 the cached state is shown at once. A fresh status is fetched only
    	// when the first eight characters of the current time sort after those of the stored
    	// check-in time. A stored time shorter than eight characters makes substring throw, which
    	// is caught, so no refresh starts.
    	if(is_need == 1 || is_need == 0)
    	{
    		setCheckInState(is_need);
    		try {
        		String now = DateUtil.getCurrentTime().substring(0, 8);
    			String lastDay = lasttime.substring(0, 8);
    			if(now.compareTo(lastDay) > 0)
				{
					startStatusCheck();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    		    	
    	} else 
    	{
    		// Any other cached value shows the not-due state, because setCheckInState treats every
    		// value but 1 like 0; the status is then always requested from the server.
    		setCheckInState(is_need);
    		startStatusCheck();    	
    	}
    		
	}


	/**
	 * Starts a StatusFetchRunnable unless the device is offline or one is still alive; offline it
	 * returns silently, without the toast the other fetchers show.
	 */
	private void startStatusCheck() {
		if(AppUtils.isNetworkAvailable(getActivity()) && 
				(checkInStatusThread == null || !checkInStatusThread.isAlive()))
		{
			checkInStatusThread = new Thread(new StatusFetchRunnable(this));
			checkInStatusThread.start();
		}
	}


	/**
	 * quietMode only suppresses the loading view; offline, a toast still appears and nothing is
	 * fetched.
	 */
	void fetchHistory(boolean quietMode) {
		if(!AppUtils.isNetworkAvailable(getActivity()))
        {
        	UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), toastContainerId);
        	return;
        }	
		else
		{
			// 获取历史信
	    	if(!quietMode)
	    		AppUtils.fadeIn(loadingView);
	    	
	    	if(historyThread == null || !historyThread.isAlive())
	    	{
	    		historyThread = new Thread(new MatchListLoader(this));
				historyThread.start();
	    	}
		}
		
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.meet_ta_check_in:
			break;
		case R.id.meet_ta_logo_image:
			break;
		default:
			break;
		}
		
		// While the flip is between its first and last frame, a click changes no state and starts
		// no animation, but the milestone check below still runs.
		if(!isAnimating())
		{
			// Three-way state. If check-in is due, the check-in is submitted, the views flip and
			// pendingCheckIn is set. The next click flips back to the blue check-in image and
			// clears it. Otherwise the two views toggle according to which one is visible.
			// Offline, submitCheckIn only shows its toast: nothing flips and the check-in stays due.
			if(checkedIn && !AppUtils.isNetworkAvailable(getActivity()))
			{
				submitCheckIn();
			} else if(checkedIn)
			{
				logoImage.setImageResource(R.drawable.check_in_after);
				checkedIn = false;
				pendingCheckIn = true;
	        	submitCheckIn();
				animateSwap(checkInImage, logoImage);
				startSwapAnimation();
				
			} else if(pendingCheckIn)
			{
				checkInImage.setImageResource(R.drawable.check_in_logo_blue);
				 pendingCheckIn = false;
				animateSwap(logoImage, checkInImage);
				startSwapAnimation();
			
			}else
			{	
				logoImage.setImageResource(R.drawable.check_in_logo_grey);
				
				if(checkInImage.getVisibility() == View.VISIBLE)
				{
					animateSwap(checkInImage, logoImage);
					startSwapAnimation();
				}else
				{
					animateSwap(logoImage, checkInImage);
					startSwapAnimation();
				}
				
			}
		
		}
		
		// clickCount grows only when a flip starts, so clicks that arrive mid-flip while the count
		// sits on a milestone show that milestone's toast again.
		showLogoMessage(clickCount);

	}


	/**
	 * Shows a toast and records an analytics event only when the flip count is exactly 100, 500,
	 * 1000 or 10000; any other count does nothing.
	 */
	private void showLogoMessage(int clickCount) {
		switch (clickCount) {
		case 100:
			UiUtil.showToastTextWithDuration(getActivity(), "哎呦，你很无聊哦", toastContainerId);
			MobclickAgent.onEvent(getActivity(), "logo_100");
			break;
        case 500:
        	UiUtil.showToastTextWithDuration(getActivity(), "哎呦，我陪你聊天吧", toastContainerId);
        	MobclickAgent.onEvent(getActivity(), "logo_500");
			break;
		case 1000:	
        	UiUtil.showToastTextWithDuration(getActivity(), "好厉害", toastContainerId);
        	MobclickAgent.onEvent(getActivity(), "logo_1000");
			break;
		case 10000:
        	UiUtil.showToastTextWithDuration(getActivity(), "我喜欢你", toastContainerId);
        	MobclickAgent.onEvent(getActivity(), "logo_10000");
			break;
			
		default:
			break;
		}
		
	}


	/**
	 * Replaces the shared animator with a fresh 0-to-1 animator whose listener flips fromView out
	 * and toView in; nothing moves until startSwapAnimation runs.
	 */
	private void animateSwap(View fromView, View toView) {
		animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new FlipAnimationListener(fromView, toView));
	}


	/**
	 * Starts whatever animateSwap prepared last, over 450 ms, and counts it as a logo click for
	 * showLogoMessage and the analytics event sent from onDestroy.
	 */
	private void startSwapAnimation() {
		clickCount ++;
		animator.setDuration(450).start();
	}
	
	
	/**
	 * A fraction strictly between 0 and 1 means mid-flip; an animator never started reads 0 and a
	 * finished one reads 1, and both count as idle. It relies on animator being set, which
	 * setCheckInState in initViews does.
	 */
	private boolean isAnimating()
	{
		float fraction = animator.getAnimatedFraction();
		if(fraction < 1.0f && fraction > 0f)
        	return true;
		
		return false;
	}
	
	private boolean isAnimationFinished()
	{
		float fraction = animator.getAnimatedFraction();
		if(fraction == 1.0f)
        	return true;
		
		return false;
	}


	public void showHighlightButton() {
		answerHighlightButton.setVisibility(View.VISIBLE);
		answerButton.setVisibility(View.GONE);
	}
	
	class MyPeopleClickListener implements View.OnClickListener
	{
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), Activity_My_People_View_Pager.class);
			startActivity(intent);
			MobclickAgent.onEvent(getActivity(), "meet_ta_click_my_people");
		}
	}
	
	
	class TaAnswerClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			// Only when unread answers exist are the buttons swapped back and the count reset to
			// 0; the answer screen opens either way.
			if(prefs.getInt(Constants.NEW_ANSWER_COUNT_PREF, 0) > 0)
			{
				answerButton.setVisibility(View.VISIBLE);
				answerHighlightButton.setVisibility(View.GONE);
	        	prefs.edit().putInt(Constants.NEW_ANSWER_COUNT_PREF, 0).commit();
			}
		    	Intent intent = new Intent(getActivity(), Activity_Ta_Answer.class);
		    	startActivity(intent);
		    	MobclickAgent.onEvent(getActivity(), "meet_ta_click_ta_answer");
			
		}
	}
    
    
    /**
     * Starts a HeartStatusLoader under the same offline and single-thread rules as fetchHistory.
     */
    public void fetchMeetStatus(boolean quietMode){
    	if(!AppUtils.isNetworkAvailable(getActivity()))
        {
        	UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), toastContainerId);
        	return;
        }	
		else
		{
	    	if(!quietMode)
	    		AppUtils.fadeIn(loadingView);
	    	
	    	if(fetchStatusThread == null || !fetchStatusThread.isAlive())
	    	{
	    		fetchStatusThread = new Thread(new HeartStatusLoader(this));
				fetchStatusThread.start();
	    	}
		}
    }
    
    
    class MatchClickListener implements android.view.View.OnClickListener
    {
    	final MeetFragment fragment = MeetFragment.this;

		@Override
		public void onClick(View view) {
			MobclickAgent.onEvent(getActivity(), "meet_ta_give_me_girl");
			
	    	if(!AppUtils.isNetworkAvailable(getActivity()))
	        {
	        	UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), toastContainerId);
	        	return;
	        }
	    	else if(timerFinished)
			{
		    	AppUtils.fadeIn(loadingView);
		    	giveGirlButton.setText(getResources().getString(R.string.meetting));
		    	
		    	if(meetThread == null || !meetThread.isAlive())
		    	{
		    		meetThread = new Thread(new MatchCheckTask(this));
					meetThread.start();
		    	}
			}else
			{
				showHeartDialog();
			}

		}
    	
    }
    
    
    /**
     * The message shows the point balance cached in preferences under "point", or "0" when it is
     * absent; confirming hands off to HeartButtonClickListener and cancel only closes the dialog.
     */
    private void showHeartDialog()
    {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.use_heart_dlg_title)
										.setMessage("使用2颗爱心加速邂逅Ta?\n[当前爱心值：" + prefs.getString("point", "0") + "]")
								        .setPositiveButton(R.string.confirm, new HeartButtonClickListener(this))
								        .setNegativeButton(R.string.cancel, null).show();    	
    }
    
	
	/**
	 * A -1 on either side means there is no earlier digit to morph from, so the view jumps to the
	 * new digit with zero duration; otherwise it morphs from the old digit to the new one over
	 * digitAnimDuration ms.
	 */
	private void updateDigit(TimelyView digitView, int prevDigit, int digit)
	{
		
		if(prevDigit <= -1 || digit <= -1)
		{
			digitView.animate(digit, digit).setDuration(0).start();
		} else
		{
			digitView.animate(prevDigit, digit).setDuration(digitAnimDuration).start();
		}
	}
	
	
	public interface CountdownCallback
	{
		public void onFinished();
	}

	/**
	 * The host drawer: onShowHome opens the profile page (drawer row 0).
	 */
	public interface MeetListener
	{
		public void onShowHome();
	}
	
	
	/**
	 * Constructing one marks the countdown as running and switches the match button to the heart
	 * hint; onFinish hides the timer and restores the match text.
	 */
	class TimerCountDown extends CountDownTimer {
		
	        public TimerCountDown(long millisInFuture, long countDownInterval) {
	            super(millisInFuture, countDownInterval); //参数依次为总时长,和计时的时间间隔
	            timerFinished = false;
	            giveGirlButton.setText(heartHintText);	            
	        }
	     
	        @Override
	        public void onFinish() {
	            timerFinished = true;
	            remainingTime = 0;
	            timerLayout.setVisibility(View.INVISIBLE);
				giveGirlButton.setText(meetButtonText);
	        }
	     
		@Override
	        public void onTick(long millisUntilFinished) {
			   remainingTime = millisUntilFinished;
			   // Splits the remaining time into hours, minutes and seconds. For example, 3,723,000
			   // ms gives 1 h, 2 min and 3 s, shown as the digits 0 1 : 0 2 : 0 3.
			   long hourTicks    = millisUntilFinished / 3600000L;
			   long minuteTicks  = millisUntilFinished % 3600000L / 60000L;
			   long secondTicks  = millisUntilFinished % 60000L / 1000L;
			   
			   // The old digits are saved before the new ones are computed, so each view can
			   // animate from what it showed on the previous tick.
			   prevHourTens   = hourTens;
			   prevHourOnes   = hourOnes;
			   prevMinuteTens = minuteTens;
			   prevMinuteOnes = minuteOnes;
			   prevSecondTens = secondTens;
			   prevSecondOnes = secondOnes;
			   
			   hourTens   = (int)hourTicks / 10;
			   hourOnes   = (int)hourTicks % 10;
			   minuteTens = (int)minuteTicks / 10;
			   minuteOnes = (int)minuteTicks % 10;
			   secondTens = (int)secondTicks / 10;
			   secondOnes = (int)secondTicks % 10;
			   
			   updateDigit(hourTensView, prevHourTens, hourTens);
			   updateDigit(hourOnesView, prevHourOnes, hourOnes);
			   updateDigit(minuteTensView, prevMinuteTens, minuteTens);
			   updateDigit(minuteOnesView, prevMinuteOnes, minuteOnes);
			   updateDigit(secondTensView, prevSecondTens, secondTens);
			   updateDigit(secondOnesView, prevSecondOnes, secondOnes);
			   
			   timerLayout.setVisibility(View.VISIBLE);
		     
		}
	     
	}
	
	
	/**
	 * Built at field initialisation, before onCreateView, so initViews and the worker threads can
	 * post to it; MeetMessageHandler acts on each message code on the main thread.
	 */
	public Handler handler = new MeetMessageHandler(this);
	
	
	/**
	 * An empty string or an empty JSON array leaves the list untouched. Otherwise the list is
	 * cleared, refilled in array order and the adapter told to redraw. A missing key throws
	 * JSONException, which is caught and printed; the items added before it stay in the list.
	 */
	void parseHistory(ArrayList<Match> historyList, String data) {
		if("".equals(data))
			return;
		
		JSONArray  historyItemList;
		JSONObject historyItem;
		Match      match;
		
		try {
			historyItemList = new JSONArray(data);
			if(historyItemList.length() == 0)
        		return;
			
			historyList.clear();
			for(int i = 0; i< historyItemList.length(); i++)
			{			
				historyItem = historyItemList.getJSONObject(i);
				match = new Match();
				match.setAvatar(historyItem.getString("toavatar"));
				match.setDateline(historyItem.getString("dateline"));
				match.setDealDate(historyItem.getString("dealdate"));
				match.setDealType(historyItem.getInt("dealtype"));
				match.setIsAnswer(historyItem.getInt("isanswer"));
				match.setUid(historyItem.getString("touid"));
				match.setUsername(historyItem.getString("tousername"));

				historyList.add(match);
			}
    		historyAdapter.notifyDataSetChanged();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	
	/**
	 * Both branches show the logo, hide the check-in image and prepare a logo-to-check-in flip.
	 * Only a value of 1 starts that flip, bringing up the pre-check-in image. Any other value
	 * leaves the logo in place with the blue image ready behind it.
	 */
	void setCheckInState(int is_need) {
		if(is_need == 1)
		{
			checkedIn = true;
			checkInImage.setImageResource(R.drawable.check_in_before);
			logoImage.setVisibility(View.VISIBLE);
			checkInImage.setVisibility(View.INVISIBLE);
			animateSwap(logoImage, checkInImage);
			startSwapAnimation();
			
		} else
		{
			checkedIn = false;
			checkInImage.setImageResource(R.drawable.check_in_logo_blue);
			logoImage.setVisibility(View.VISIBLE);
			checkInImage.setVisibility(View.INVISIBLE);
			animateSwap(logoImage, checkInImage);
	
		}
	}


	/**
	 * Offline, this only shows a toast; otherwise the loading view appears and each call starts a
	 * new SignInTask thread.
	 */
	private void submitCheckIn() {
		if(!AppUtils.isNetworkAvailable(getActivity()))
        {
        	UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), toastContainerId);
        	return;
        }	
		else
		{

	    	AppUtils.fadeIn(loadingView);
	    	new Thread(new SignInTask(this)).start();
		}
	}


	/**
	 * Runs PointAddTask on a new thread; offline, it only shows a toast and no points are granted.
	 */
	private void grantShareReward() {
		if(!AppUtils.isNetworkAvailable(getActivity()))
        {
        	UiUtil.showToastMessageWithDuration(getActivity(), getResources().getString(R.string.no_network_connection), toastContainerId);
        	return;
        }	
		else
		{
			new Thread(new PointAddTask(this)).start();
		}
	}

	
	class ShareListener implements SocializeListeners.SnsPostListener {
			
		@Override
		public void onStart() {}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
	
			// Only result code 200 counts as a completed share that earns the point reward; other
			// codes are ignored.
			if(eCode == 200)
			{
				grantShareReward();
			}
		}
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         
        /**使用SSO授权必须添加如下代码 */
         UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
         if(ssoHandler != null){
        	 ssoHandler.authorizeCallBack(requestCode, resultCode, data);
         }
         
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == answerRequestCode)
			{
				// Only an entry still marked unanswered is changed. data must be non-null on
				// RESULT_OK for this request, or getBooleanExtra throws.
				if(data.getBooleanExtra("isanswer", false) && historyList.get(currentIndex).getIsAnswer() == 0)
	            {
	            	historyList.get(currentIndex).setIsAnswer(1);
	            }
			}
		}

    }
    
    
    @Override  
    public void onPrepareOptionsMenu(Menu menu) { 
          
        super.onPrepareOptionsMenu(menu);   
        try
        {
        	MenuItem shareMenuItem = menu.findItem(R.id.menu_meet_ta_share);
        	// The share item stays hidden once hasShared is true; if the item is missing, the
        	// resulting NullPointerException is caught.
        	shareMenuItem.setVisible(!hasShared);
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
    
    } 
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.menu_meet_ta, menu);

		super.onCreateOptionsMenu(menu, menuInflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch(menuItem.getItemId()) {
		
		case R.id.menu_meet_ta_share:
			// A tip about the point reward is shown before the share panel opens.
			UiUtil.showToastTextWithDuration(getActivity(), getActivity().getResources().getString(R.string.share_add_point_tip), toastContainerId);
			socialService.openShare(getActivity(), false);
			MobclickAgent.onEvent(getActivity(), "share_in_meet_ta");
			break;
		
		default:
			break;
		
		}

		return super.onOptionsItemSelected(menuItem);
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		// The timer is cancelled only when a countdown is marked as running; the catch covers
		// countDownTimer still being null.
		if(!timerFinished)
		{
			try{
				countDownTimer.cancel();
			}catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		
		// Guards the getActivity calls below, which need the fragment to still be attached to a
		// host.
		if(isAdded())
		{
			// The service starts only with time left, while still attached, when it is not already
			// running and when it is not disabled. remainingTime is the value from the last
			// onTick, or 0 once the timer has finished.
			if(remainingTime > 0 && !AppUtils.isServiceRunning(getActivity(), Meet_Ta_Service.class.getName()))
			{
				if(!AppConfig.countDownServiceDisabled)
				{
					// The remaining time is stored under count_down_time before the service is
					// started.
					prefs.edit().putLong("count_down_time", remainingTime).commit();
					getActivity().startService(serviceIntent);
				}
			}
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("onClickNum", String.valueOf(clickCount));
			// record how many times the logo clicked
			MobclickAgent.onEvent(getActivity(), "MeetTaLogoClick", map);
		}
		
		 // Detaches shareListener from the share service's config.
		 if(socialService != null){
			 socialService.getConfig().unregisterLisreners(shareListener);
	     }
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing: onResume starts the page named by pageName and onPause ends it.
		MobclickAgent.onPageStart(pageName);	
	}
	
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(pageName);
    }
	
	

}
