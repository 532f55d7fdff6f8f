/*
 * Runs the app's main screen: a navigation drawer whose rows switch the content fragment, under a
 * toolbar and an optional tab strip that slide away as pages scroll. onCreate builds the drawer
 * rows from a string array and starts background threads for home data, contacts, points, profile,
 * message counts and app news. It connects the Rong IM client with a cached or freshly fetched
 * token, registers push tags, and then picks the first row and any screen to open from the
 * launching intent's "from" extra. Each background task and listener is built with this activity,
 * so the counts, flags and fragment fields below are shared with them. selectMenuItem records
 * where the back key should return and posts a DrawerSwitchTask. onKeyDown walks back through
 * those stored rows before asking twice to exit.
 */
package com.prisaria.muzhi.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.RootActivity;
import com.prisaria.muzhi.MyApplication;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.RongUserHelper;
import com.prisaria.muzhi.adapter.DrawerMenuAdapter;
import com.prisaria.muzhi.bean.DrawerMenuItem;
import com.prisaria.muzhi.bean.UserProfile;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.fragment.ChooseDialogFragment;
import com.prisaria.muzhi.fragment.FeedbackFragment;
import com.prisaria.muzhi.fragment.HeartZoneFragment;
import com.prisaria.muzhi.fragment.LoveSecretFragment;
import com.prisaria.muzhi.fragment.MeetFragment;
import com.prisaria.muzhi.fragment.MessageCenterFragment;
import com.prisaria.muzhi.fragment.MyDetailInfoFragment;
import com.prisaria.muzhi.fragment.MyPhotoFragment;
import com.prisaria.muzhi.fragment.MyQuestionsFragment;
import com.prisaria.muzhi.fragment.ProfileFragment;
import com.prisaria.muzhi.fragment.RechargeDialogFragment;
import com.prisaria.muzhi.fragment.SameProvinceFragment;
import com.prisaria.muzhi.fragment.VisitorFragment;
import com.prisaria.muzhi.service.MessageService;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.DateUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.prisaria.muzhi.view.PagerSlidingTabStrip;
import com.prisaria.muzhi.view.ScrimInsetsFrameLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class Activity_Drawer extends RootActivity implements ObservableScrollViewCallbacks, ChooseDialogFragment.ChooseListener, MeetFragment.MeetListener, RechargeDialogFragment.RechargeListener {
	public static Context appContext;
	DrawerLayout drawerLayout;
	ListView drawerList;
	/**
	 * updateBadges writes visitorCount, feedbackCount and answerCount to preferences when the
	 * matching flag is set.
	 */
	int visitorCount;
	int feedbackCount;
	int answerCount;
	int messageCount;
	/**
	 * One drawer row is made for each entry of R.array.drawer_array, so the array's length fixes
	 * the row count.
	 */
	private String[] drawerTitles;
	/**
	 * Backs drawerAdapter. A row's index here equals its ListView position, which is why
	 * selectMenuItem, onItemClick and the badge code use plain indexes into this list.
	 */
	ArrayList<DrawerMenuItem> drawerItems;
	Vibrator vibrator;
	private FrameLayout headerView; //标题栏布局
	private Toolbar toolBar;
	private ActionBarDrawerToggle drawerToggle;
	ActionBar actionBar;
	int contentFrameId;
	/**
	 * Read from preferences in onCreate before it is passed to loadAppNews.
	 */
	private int noticeVersion;

	DrawerMenuAdapter drawerAdapter;
	int extraBadgeCount;
	int extraNoticeCount;

	/**
	 * selectMenuItem compares a request with this value. Because it starts at 0, a first request
	 * for row 0 takes the early return and schedules no switch.
	 */
	int currentMenuIndex=0;
	/**
	 * Row indexes into drawerItems. The startup, notification and back-key paths only pass
	 * meetMenuIndex and messagesMenuIndex.
	 */
	int meetMenuIndex=1;
	int messagesMenuIndex=2;
	int versionMenuIndex=3;

	int questionMenuIndex=4;
	int answerMenuIndex=5;
	int visitorMenuIndex=6;
	int noticeMenuIndex=7;
	int talkMenuIndex=8;
	int helpMenuIndex=9;
	int feedbackMenuIndex=10;
	int heartZoneMenuIndex=11;
	int profileMenuIndex=12;
	
	int loveSecretMenuIndex=13;
	int shareMenuIndex=14;
	int logoutMenuIndex=15;
	int extraMenuIndex=16;
	/**
	 * These four share the values 14 to 17 with shareMenuIndex, logoutMenuIndex and
	 * extraMenuIndex, so two names can point at the same row.
	 */
	private int lockedMenuIndex=14;
	private int chargeMenuIndex=15;
	private int rechargeMenuIndex=16;
	private int supportMenuIndex=17;
	/**
	 * onChoose, onRechargeChosen, updateBadges and the scroll callbacks cast these fields to
	 * concrete fragment types, so each must hold the type its caller casts to.
	 */
	Fragment inboxFragment;
	Fragment heartZoneFragment;
	Fragment feedbackFragment;
	Fragment meetFragment;
    Fragment commentFragment;
	Fragment recordFragment;
	Fragment profileFragment;
	Fragment questionFragment;
	Fragment loveSecretFragment,sameProvinceFragment,visitorFragment,moreFragment;
	/**
	 * Each start method keeps its thread here. It starts a new one only when the field is null or
	 * the previous thread has finished, so at most one of each runs at a time.
	 */
	private Thread loadHomeThread=null;
	private Thread pollMessageCountThread=null;
	private Thread loadAppNewsThread=null;
	private Thread loadContactsThread=null;
	private Thread connectImTokenThread=null;
	private Thread loadProfileThread=null;

	private FrameLayout contentFrame;
	/**
	 * The scroll callbacks, getContentHeight and onActivityResult read this. onActivityResult
	 * calls it without a null check.
	 */
	Fragment currentFragment;
	/**
	 * showNotification and updateBadges reread both flags from preferences, so a change to the
	 * settings applies without restarting the activity.
	 */
	private boolean alarmEnabled;
	boolean vibrateEnabled;
    private PagerSlidingTabStrip tabStrip;

	private Fragment homeFragment;
	private Intent pendingLaunchIntent;
	private LocalBroadcastManager broadcastManager;
	Fragment messageCenterFragment;
	private NotificationCompat.Builder notificationBuilder;

	private LinearLayout toolbarLayout;
	private LinearLayout tabLayout;
	/**
	 * Set to false in onDestroy and true for the whole life of the activity before that.
	 */
	boolean running=true;
	/**
	 * selectMenuItem sets both fields from its fromIndex and fromPosition arguments, and the back
	 * key later reselects the row and tab they hold.
	 */
	private int lastTabPosition=0;
	private int lastMenuIndex=0;
	/**
	 * handleExit sets this on the first back press at the meet row. The next press while it is
	 * still true exits the app.
	 */
	boolean exitPrompted=false;
	/**
	 * Page key given to the analytics onPageStart and onPageEnd calls in onResume and onPause.
	 */
	private String pageName="activity_drawer";
	/**
	 * updateBadges vibrates only while this is false and sets it right after, so repeated badge
	 * updates do not vibrate again.
	 */
	private boolean vibrated=false;
	SharedPreferences prefs;
	/**
	 * Both keys are a preference prefix followed by the uid, so each account has its own cached
	 * token and contact list.
	 */
	String rongTokenKey="";
	String contactListKey="";
	private int toolbarPadding;
	private int scrollOffset=0;
	ScrimInsetsFrameLayout scrimInsets;
	Scrollable scrollView;
	public MyApplication app;
	boolean pendingUpdate=false;
	/**
	 * The view that the toolbar show and hide animation moves. It starts as toolbarLayout, and
	 * updateTabBar swaps in headerView when tabs appear while the toolbar is not translated.
	 */
	View toolbarContainer;
	/**
	 * Built with this activity, so messages posted to it are handled on the main thread that
	 * created it.
	 */
	Handler uiHandler = new DrawerMessageHandler(this);
	/**
	 * Result codes posted to uiHandler. 1 and 2 (meetMenuIndex, messagesMenuIndex) carry the global
	 * info result, so these must differ from them and from 9999.
	 */
	int loginExpired=3;
	/**
	 * From 4 on, the codes come in success and failure pairs: 4/5 for message counts, 6/7 version
	 * info, 8/9 points, 10/11 users, 12/13 token and 14/15 profile. 16 stands alone.
	 */
	int newMessageCountSuccess=4;
	int newMessageCountFailure=5;
	int versionInfoSuccess=6;
	int versionInfoFailure=7;
	int pointSuccess=8;
	int pointFailure=9;
	int usersSuccess=10;
	int usersFailure=11;
	int tokenSuccess=12;
	int tokenFailure=13;
	int profileSuccess=14;
	int profileFailure=15;
	int unreadCountChanged=16;
	boolean serverErrorShown=false;
	int latestVersion;
	int hasNotice;
	/**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        /**设置推送**/
        if (JPushInterface.isPushStopped(this)) {
        	JPushInterface.resumePush(this);
        }
        // Used as the anchor view id for the toasts in loadHomeData and handleExit.
        contentFrameId=R.id.content_frame;
        /**关键代码，设置标题栏**/
        headerView=(FrameLayout)findViewById(R.id.headerView);
        toolbarLayout=(LinearLayout)findViewById(R.id.toolBarLayout);
        tabLayout=(LinearLayout)findViewById(R.id.tabLayout);
        tabStrip=(PagerSlidingTabStrip)findViewById(R.id.tabs);
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        // getSupportActionBar below returns the bar for this Toolbar only after this call, so the
        // order matters.
        setSupportActionBar(toolBar);
        toolbarContainer=toolbarLayout;
        /**关键代码，设置标题栏**/
        actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        app = (MyApplication)getApplication();
        // Registers this activity in the app's stack and then finishes every other tracked
        // activity except this class, making it the base screen.
        app.getActivityStack().addActivity(this);
        app.getActivityStack().finishAllExcept(Activity_Drawer.class);
		prefs=getSharedPreferences(AppConfig.ACCOUNT_KEY,Context.MODE_PRIVATE);
		prefs.edit().putBoolean(Constants.HAS_LAUNCHED_PREF,true).commit();
		// The receiver listens on the local broadcast manager for the modify-information action.
		// onDestroy unregisters it from the same manager.
		IntentFilter filter = new IntentFilter(getResources().getString(R.string.modify_informaiton_broadcast));
		notificationBuilder = new NotificationCompat.Builder(this);
		broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(messageReceiver, filter);
		vibrator=(Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Both settings default to on when no preference has been saved.
		alarmEnabled = prefs.getBoolean(Constants.IS_ALARM_PREF, true);
		vibrateEnabled = prefs.getBoolean(Constants.IS_VIBRATOR_PREF, true);
		drawerTitles= getResources().getStringArray(R.array.drawer_array);
        drawerItems = new ArrayList<DrawerMenuItem>();
		// Item 0 gets no icon, and item i takes DRAWER_ICONS[i-1]. DRAWER_ICONS therefore needs
		// at least drawerTitles.length-1 entries, or the loop throws
		// ArrayIndexOutOfBoundsException. Every item starts with its flag cleared.
		for (int i=0; i < drawerTitles.length; i++) {
            DrawerMenuItem item=new DrawerMenuItem();
            item.setTitle(drawerTitles[i]);
			item.setNewMsgDot(false);
			drawerItems.add(item);
			if(i!=0){
				item.setIconId(AppConfig.DRAWER_ICONS[i-1]);
			}
		}
		scrimInsets = (ScrimInsetsFrameLayout) findViewById(R.id.scrimInsetsFrameLayout);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.drawer_list_view);
        drawerList.setDividerHeight(0);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,GravityCompat.START);
		//设置状态栏样式
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}


        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.primaryDark));

        drawerAdapter = new DrawerMenuAdapter(drawerItems,this);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // DrawerToggle links the home button to the drawer. onPostCreate syncs it, and
        // onOptionsItemSelected and onConfigurationChanged forward to it.
        drawerToggle = new DrawerToggle(this,this,drawerLayout,R.string.drawer_open,R.string.drawer_close);//ActionBarDrawerToggle指定活动中用于存放抽屉菜单的布局
        drawerLayout.setDrawerListener(drawerToggle);//设置菜单开关的事件监听
        // Each of these loads checks the network first. Apart from loadHomeData, which shows a
        // toast, they skip silently when offline.
        loadHomeData();
        loadCachedContacts();
        loadPoints();
        loadProfile();
        pollMessageCount();
        // Started on every onCreate, whatever the intent.
        startService(new Intent(this, MessageService.class));
		// The stored notice version, 0 when absent, is passed through to the app-news task.
		noticeVersion=prefs.getInt(Constants.NOTICE_LOCAL_VERSION_PREF,0);
		loadAppNews(noticeVersion);
        setupUmengUpdate();
		// An empty cached token means none is stored, so a token is fetched with a null type.
		// Otherwise the cached token is used to connect directly.
		rongTokenKey=Constants.RONGYUN_TOKEN_PREF+prefs.getString("uid","");
		String cachedToken=prefs.getString(rongTokenKey, "");
		if(cachedToken.equals("")){
			connectImToken(null);
		}else{
			connectRongIM(cachedToken);
		}
		// The "from" extra picks the screen to open on top of this one. Every branch except one
		// falls back to the meet item.
		if(getIntent()==null){
			selectMenuItem(true,meetMenuIndex,0,1,0);
		}else{
			// The launching intent is reused and retargeted, so the chat screen gets all its
			// extras, including the target id. The messages row is selected underneath it, and
			// that target's notification is cancelled.
			if(Constants.MESSAGE_KEY.equals(getIntent().getStringExtra("from"))){
				Intent intent=getIntent();
				intent.setClass(this,Activity_Talking.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(intent);
				selectMenuItem(true,messagesMenuIndex,0,1,0);
				AppUtils.cancelNotification(this,intent.getStringExtra(Constants.TARGET_ID_EXTRA));
                MobclickAgent.onEvent(this, "notification_to_message");
			} else if(Constants.MEET_TA_KEY.equals(getIntent().getStringExtra("from"))){
                selectMenuItem(true,meetMenuIndex,0,1,0);
                MobclickAgent.onEvent(this, "notification_to_meet_ta");
            } else if(Constants.DRAWER_MORE_WEBPAGE_KEY.equals(getIntent().getStringExtra("from"))){
				Intent intent=getIntent();
				// Assumes the intent carries a "type" extra, since equals is called on it directly
				// in each of these checks.
				if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_OPEN_URL)){
					intent.setClass(this,Activity_WebPage.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("from","JPush");
					startActivity(intent);
					selectMenuItem(true,meetMenuIndex,0,1,0);
                    MobclickAgent.onEvent(this, "jpush_to_webpage");
				}else if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_VISITOR)||intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_ANSWER)||intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_REFUSE)){
					intent.setClass(this,Activity_Ta_Information.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("from",Constants.FROM_NO_MATCH_KEY);
					// The uid is copied to TA_UID_KEY before startActivity, so the started screen
					// receives it under that key.
					intent.putExtra(Constants.TA_UID_KEY,intent.getStringExtra("uid"));
					intent.putExtra(Constants.TA_USERNAME_KEY,"Ta的资料");
					startActivity(intent);
					selectMenuItem(true,meetMenuIndex,0,1,0);
                    if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_ANSWER)){
                        MobclickAgent.onEvent(this, "jpush_to_tainfo_newanswer");
                    }else if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_VISITOR)){
                        MobclickAgent.onEvent(this, "jpush_to_tainfo_visitor");
                    }else if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_REFUSE)){
                        MobclickAgent.onEvent(this, "jpush_to_tainfo_refuse");
                    }
				}
			}else{
				selectMenuItem(true,meetMenuIndex,0,1,0);
			}
		}
		// When the app was not opened from a message notification and the Rong client exists, any
		// unread messages set the dot on the messages row.
		if((getIntent()==null||!Constants.MESSAGE_KEY.equals(getIntent().getStringExtra("from")))&&(RongIM.getInstance()!=null)){
			updateBadges(false,RongIM.getInstance().getTotalUnreadCount()>0,false,false,false);
			Logger.d("new meesage");
		}
		contentFrame=(FrameLayout)findViewById(R.id.content_frame);
		// LinkedHashSet keeps the insertion order and drops duplicate tags.
		Set<String> tags = new LinkedHashSet<String>();
		// Only a stored sex of "0" gives "girl". Any other value, including a missing one read as
		// "", gives "boy".
		if(prefs.getString("sex","").equals("0")){
			tags.add("girl");;
		}else{
			tags.add("boy");;
		}
		// Dashes are removed from the stored birthday, so a value shaped yyyy-mm-dd becomes the
		// tag yyyymmdd.
		tags.add(prefs.getString("birthday","").replace("-",""));
		tags.add("P"+prefs.getString("pid",""));
		tags.add("C"+prefs.getString("city_id",""));
		// The alias is "u" followed by the uid. With no stored uid the alias is just "u", and the
		// province and city tags are just "P" and "C".
		JPushInterface.setAliasAndTags(this, "u" + prefs.getString("uid", ""), tags, new PushCallbackIgnored(this));
        checkNewVersionBadge();

        // initPush calls JPushInterface.init after setAliasAndTags has already been called above.
        initPush();




	}
    /**
     * Any exception from the push calls is printed and swallowed, so a push setup failure does not
     * stop the activity. Debug logging follows AppConfig.DEBUG.
     */
    private void initPush() {
        try {
            JPushInterface.init(this);
            if (JPushInterface.isPushStopped(this)) {
                JPushInterface.resumePush(this);
            }

            JPushInterface.setDebugMode(AppConfig.DEBUG);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The cached list, if any, is parsed into RongUserHelper first, so friend data is there before
     * the network answers. Both branches then call loadContacts to refresh it.
     */
    private void loadCachedContacts() {
        contactListKey=Constants.CONTACT_LIST_PREF+prefs.getString("uid","");
        String cachedContacts=prefs.getString(contactListKey, "");
        if(cachedContacts.equals("")){
            loadContacts(true);
        }else{
            ArrayList<UserProfile> profiles = AppUtils.parseUserList(this, cachedContacts);
            RongUserHelper.getInstance().setFriends(profiles);
            loadContacts(true);
        }
    }

    /**
     * Passes type to TokenFetchTask and does nothing while an earlier fetch thread is still alive.
     */
    void connectImToken(String type) {
		if(connectImTokenThread==null||!connectImTokenThread.isAlive()){
			connectImTokenThread=new Thread(new TokenFetchTask(this,type));
			connectImTokenThread.start();
		}
	}

	/**
	 * Any exception thrown by connect is printed and swallowed. Connection results reach
	 * ConnectListener, which holds this activity.
	 */
	void connectRongIM(String token) {
		try{
			RongIM.connect(token, new ConnectListener(this));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * The check runs on any network, with auto popup and the online config turned off. The update
     * listener is set before update() is called, and the dialog listener after it.
     */
    private void setupUmengUpdate() {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new DrawerUpdateListener(this));
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setDialogListener(new UpdateDialogClickListener(this));
    }

    /**
     * The only loader that tells the user when the network is down. The thread guard still
     * prevents a second load while one runs.
     */
    private void loadHomeData() {
		if(!AppUtils.isNetworkAvailable(this)){
		    UiUtil.showToastMessageWithDuration(this,getResources().getString(R.string.no_network_connection),contentFrameId);
		}else if(loadHomeThread==null||!loadHomeThread.isAlive()){
			loadHomeThread=new Thread(new DrawerDataLoader(this));
			loadHomeThread.start();
		}
	}

	/**
	 * Skips silently when offline or when a poll thread is already alive.
	 */
	private void pollMessageCount() {
		if(AppUtils.isNetworkAvailable(this)&&(pollMessageCountThread==null||!pollMessageCountThread.isAlive())){
			pollMessageCountThread=new Thread(new DrawerPollTask(this));
			pollMessageCountThread.start();
		}
	}

    private void loadAppNews(int noticeVersion) {
        if(AppUtils.isNetworkAvailable(this)&&(loadAppNewsThread==null||!loadAppNewsThread.isAlive())){
            loadAppNewsThread=new Thread(new AppNewsTask(this,noticeVersion));
            loadAppNewsThread.start();
        }
    }

    /**
     * Unlike the other loaders, no thread field is kept, so every call starts a new fetch thread.
     */
    private void loadPoints() {
        if(AppUtils.isNetworkAvailable(this)){
            new Thread(new FetchPointsTask(this)).start();
        }
    }

	private void loadProfile() {
        if(AppUtils.isNetworkAvailable(this)&&(loadProfileThread==null||!loadProfileThread.isAlive())){
            loadProfileThread=new Thread(new FetchProfileTask(this));
            loadProfileThread.start();
        }
	}

	private void loadContacts(boolean getProfileImg) {
		if(AppUtils.isNetworkAvailable(this)&&(loadContactsThread==null||!loadContactsThread.isAlive())){
			loadContactsThread=new Thread(new FetchUsersTask(this));
			loadContactsThread.start();
		}
	}

	/**
	 * Each menu preparation schedules a MenuRefreshTask for this menu on uiHandler 1000 ms later,
	 * while the result of super is returned at once.
	 */
	@Override 
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 延迟一秒刷新菜单
        uiHandler.postDelayed(new MenuRefreshTask(this,menu),1000);
        return super.onPrepareOptionsMenu(menu);
    }

	@Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
          return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onChoose(String key, String value, String code, String provinceName, String cityName) {
		// Only JSONException is caught. profileFragment must be a ProfileFragment whose first page is
		// a MyDetailInfoFragment, or the cast throws.
		try {
			((MyDetailInfoFragment)((ProfileFragment)profileFragment).fragments.get(0)).applyEditedValue(key,value,code,provinceName,cityName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Stores the chosen way and amount on the fragment and then refreshes its selection. Any
     * exception, including a failed cast or a null heartZoneFragment, is printed and ignored.
     */
    @Override
	public void onRechargeChosen(int selectedWay,int money){
        try {
			((HeartZoneFragment)heartZoneFragment).selectedWay=selectedWay;
			((HeartZoneFragment)heartZoneFragment).pendingCount=money;
            ((HeartZoneFragment) heartZoneFragment).updateSelection(selectedWay,money);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onRechargeCancelled() {

	}

	/**
	 * 将tab滚动到适合的位置
	 */
	private void setTabsScroll(boolean objectScrollUp) {
		// Brings the off-screen pages of the current ViewPager in line with the toolbar. Only
		// ProfileFragment and MessageCenterFragment supply a pager; for any other fragment the
		// method does nothing.
		int toolbarHeight = toolBar.getHeight();
		ViewPager viewPager=null;
		if(currentFragment instanceof ProfileFragment){
			viewPager=((ProfileFragment)currentFragment).viewPager;
		}else if(currentFragment instanceof MessageCenterFragment){
			viewPager=((MessageCenterFragment)currentFragment).pager;
		}

		if (viewPager != null) {
			// Pages are compared with getCurrentItem by child index, so only the child at the
			// current item's index is skipped.
			for(int i=0;i<viewPager.getChildCount() ;i++){
				//跳过当前选中的页面
				if(i!=viewPager.getCurrentItem()){
					View view=viewPager.getChildAt(i);
					//页面还没有创建，则跳过
					if(view!=null){
                        // A child without a Scrollable under R.id.scroll ends the whole method, so
                        // the later children are left as they are.
                        Scrollable scrollable = (Scrollable) view.findViewById(R.id.scroll);
						//没有scrollview，则退出
						if (scrollable == null) {
							return;
						}
						if(objectScrollUp){
							//如果上滑动出去了toolbar
							if (scrollable.getCurrentScrollY() > 0) {
								// Toolbar shown: the page goes back to the top with no
								// translation. Its height becomes the content height minus its top
								// margin, for example 600 - 100 = 500 px.
								scrollable.scrollVerticallyTo(0);
								ViewHelper.setTranslationY((View) scrollable, 0.0F);
								FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((View)scrollable).getLayoutParams();
								lp.height = getContentHeight()-lp.topMargin;
								((View)scrollable).requestLayout();
							}
						}else{
							//没有滑动出去toolbar
							if (scrollable.getCurrentScrollY() < toolbarHeight) {
								// Toolbar hidden: the page scrolls to and is translated up by the
								// toolbar height. With a 56 px toolbar, 600 px content and a 100
								// px margin its height becomes 600 + 56 - 100 = 556 px, so it
								// still fills the screen.
								scrollable.scrollVerticallyTo(toolbarHeight);
								ViewHelper.setTranslationY((View) scrollable, -toolbarHeight);
								FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((View)scrollable).getLayoutParams();
								lp.height = getContentHeight()+ toolbarHeight -lp.topMargin;
								((View)scrollable).requestLayout();
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 记录当前的滚动位置
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
		// Only records the offset. The toolbar decisions are made in onUpOrCancelMotionEvent.
		this.scrollOffset =scrollY;
	}

	@Override
	public void onDownMotionEvent() {
	}

	/**
	 * 根据滑动方向调整scrollview很toolbar的位置
	 */
	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Nothing is done until a fragment with a view is showing.
		if(currentFragment==null||currentFragment.getView()==null){
			return;
		}
		// On UP the add buttons or bottom bar are hidden, and on DOWN they are shown.
		// ProfileFragment pages 1 and 2 must be MyQuestionsFragment and MyPhotoFragment, or the
		// casts throw.
		if(scrollState==ScrollState.UP){
			if(currentFragment instanceof  ProfileFragment){
				if (((ProfileFragment)currentFragment).viewPager.getCurrentItem()==1) {
					((MyQuestionsFragment) (((ProfileFragment)currentFragment).fragments.get(1))).hideAddButton();
				}else if(((ProfileFragment)currentFragment).viewPager.getCurrentItem()==2){
					((MyPhotoFragment) (((ProfileFragment)currentFragment).fragments.get(2))).hideAddButton();
				}
			}else if(currentFragment instanceof LoveSecretFragment){
				((LoveSecretFragment) currentFragment).hideBottomBar();
			}
		}else if(scrollState==ScrollState.DOWN){
			if(currentFragment instanceof  ProfileFragment){
				if (((ProfileFragment)currentFragment).viewPager.getCurrentItem()==1) {
					((MyQuestionsFragment) (((ProfileFragment)currentFragment).fragments.get(1))).showAddButton();
				}else if(((ProfileFragment)currentFragment).viewPager.getCurrentItem()==2){
					((MyPhotoFragment) (((ProfileFragment)currentFragment).fragments.get(2))).showAddButton();
				}
			}else if(currentFragment instanceof  LoveSecretFragment){
				((LoveSecretFragment) currentFragment).showBottomBar();
			}
		}
		// ProfileFragment returns here, so its pages never move the toolbar from this callback. A
		// LoveSecretFragment without a webView also returns. MessageCenterFragment,
		// FeedbackFragment and any other fragment go on to the toolbar step.
		if(!(currentFragment instanceof MessageCenterFragment)){
			if(currentFragment instanceof LoveSecretFragment) {
                scrollView = ((LoveSecretFragment) currentFragment).webView;
				if (scrollView == null) {
					return;
				}
			}else if(currentFragment instanceof FeedbackFragment){
				// 反馈页面不需要处理
			}else if(currentFragment instanceof VisitorFragment){
                scrollView=((VisitorFragment)currentFragment).recyclerView;
			}else if(currentFragment instanceof SameProvinceFragment){
                scrollView=((SameProvinceFragment)currentFragment).recyclerView;
			}else if(currentFragment instanceof ProfileFragment){
				return;
			}

		}
		// The toolbar only moves from a fully shown or fully hidden state, so a release during the
		// animation changes nothing.
		if(scrollState==ScrollState.UP){
			if (isToolbarShown()) {
				hideToolbar();
				setTabsScroll(false);
			}
		}else if(scrollState==ScrollState.DOWN){
			if(isToolbarHidden()){
				showToolbar();
				setTabsScroll(true);
			}
		}
	}
	/**
	 * Exact float comparisons: while the animation is mid-way, neither this nor isToolbarHidden is
	 * true.
	 */
	private boolean isToolbarShown() {
		return ViewHelper.getTranslationY(toolbarContainer) == 0;
	}

	private boolean isToolbarHidden() {
		return ViewHelper.getTranslationY(toolbarContainer) == -toolBar.getHeight();
	}

	private void showToolbar() {
		animateToolbar(0);
	}

	private void hideToolbar() {
		animateToolbar(-toolBar.getHeight());
	}

	private void animateToolbar(final float toY) {
		float layoutTranslationY = ViewHelper.getTranslationY(toolbarContainer);
		if (layoutTranslationY != toY) {
			// Animates over 200 ms from the current offset to toY, for example from 0 to -56 to
			// hide a 56 px toolbar. HeaderAnimationListener receives each value. The call does
			// nothing when the view is already at toY.
			ValueAnimator animator = ValueAnimator.ofFloat(new float[]{layoutTranslationY, toY}).setDuration(200L);
			animator.addUpdateListener(new HeaderAnimationListener(this));
			animator.start();
		}
	}

	/**
	 * Gives the height a scrolling page should fill. The tabbed fragments lose both the toolbar
	 * top padding and the tab height, while others lose only screenHeightPadding.
	 */
	final int getContentHeight() {
		int contentHeight=findViewById(android.R.id.content).getHeight();
		if(currentFragment instanceof ProfileFragment||currentFragment instanceof MessageCenterFragment){
			return contentHeight-getResources().getDimensionPixelSize(R.dimen.tool_bar_top_padding)-getResources().getDimensionPixelSize(R.dimen.tab_height);
		}else{
			return contentHeight-getResources().getDimensionPixelSize(R.dimen.screenHeightPadding);
		}
	}

	private void resetToolbarElevation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			toolBar.setElevation(0.0F);
		}
	}

	/**
	 * showLoading only toggles the toolbar progress view. visible adds or removes the tab strip,
	 * and only when its current visibility differs.
	 */
	void updateTabBar(boolean visible,boolean showLoading){
		float translationY=ViewHelper.getTranslationY(toolbarContainer);
		if(showLoading){
			findViewById(R.id.toolBaProgress).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.toolBaProgress).setVisibility(View.GONE);
		}
		// translationY was read before any change, so it describes the toolbar as it was when the
		// call began.
		if(tabLayout.getVisibility()==View.GONE&&visible) {
			tabLayout.setVisibility(View.VISIBLE);
			// When the tabs appear and the toolbar is not slid away, the whole header becomes the
			// animated container, so toolbar and tabs later slide as one. Otherwise the tabs slide
			// in from the top.
			if(translationY==0){
				toolbarContainer=headerView;
			}else{

				tabLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top));
			}
			// The shadow moves from the toolbar to the tab strip: elevation on Lollipop and later,
			// the separate shadow view before that. Hiding the tabs below reverses it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Logger.d("----visible set elevation---");
				toolBar.setElevation(0.0F);
                tabStrip.setElevation(getResources().getDimensionPixelSize(R.dimen.tab_elevation));
			}else{
				findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
			}
		}else if(tabLayout.getVisibility()==View.VISIBLE&&!visible){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Logger.d("----visible set elevation---");
				toolBar.setElevation(getResources().getDimensionPixelSize(R.dimen.tab_elevation));
			}else{
				findViewById(R.id.toolBarShadow).setVisibility(View.VISIBLE);
			}
			tabLayout.setVisibility(View.GONE);
			tabLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top));
		}
		// Whatever the tab change, a toolbar that was slid away is animated back to 0 over 200 ms,
		// cancelling any running animation first.
		if(translationY!=0){
			ViewPropertyAnimator.animate(toolbarContainer).cancel();
			ViewPropertyAnimator.animate(toolbarContainer).translationY(0f).setDuration(200L).start();
		}
	}

	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The dot on the clicked row is cleared first. The row is then selected with the 300 ms
         * delay and with meet and tab 0 recorded as the back target.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			if(drawerItems.get(position).getNewMsgDot()){
			   drawerItems.get(position).setNewMsgDot(false);
		       drawerAdapter.notifyDataSetChanged();
			}
			selectMenuItem(false,position,0,1,0);
        }
    }

	/**
	 * Sets the back target, checks the row, sets the title to the row's title and closes the
	 * drawer. The fragment switch itself is done by DrawerSwitchTask.
	 */
	public void selectMenuItem(boolean immediately,int position,int tabPosition,int fromPosition,int fromIndex) {
		// fromPosition and fromIndex are stored here, not position. The back key later reselects through
		// these values.
		lastTabPosition=fromIndex;
		lastMenuIndex=fromPosition;
		// The current item only updates the check, the title and the drawer; no fragment switch is
		// scheduled.
		if(currentMenuIndex==position){
			drawerList.setItemChecked(position, true);
			actionBar.setTitle(drawerItems.get(position).getTitle());
			drawerLayout.closeDrawer(scrimInsets);
            return;
		}
		// Drawer clicks and the back key pass false and wait 300 ms. Startup and notification
		// routing pass true and switch on the next loop pass.
		int delayTime=immediately?0:300;
		// new Handler() is bound to the calling thread's looper, which is the main thread for
		// every caller shown.
		new Handler().postDelayed(new DrawerSwitchTask(this,position,tabPosition,fromPosition,fromIndex),delayTime);
		
		drawerList.setItemChecked(position, true);
		actionBar.setTitle(drawerItems.get(position).getTitle());
		drawerLayout.closeDrawer(scrimInsets);
	}
	 
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
	  super.onPostCreate(savedInstanceState);
	  // Sync the toggle state after onRestoreInstanceState has occurred.
	  drawerToggle.syncState();
	}

	@Override 
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can adjust its state to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

	/**
	 * Created when the activity is built, registered in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver messageReceiver = new AvatarReceiver(this);

	@Override
	protected void onDestroy(){
		super.onDestroy();
		running=false;
		broadcastManager.unregisterReceiver(messageReceiver);
		if(RongIM.getInstance()!=null){
			RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(new ReceiveMessageListener(this));
		}
	}

	private TextView getActionBarTitleView() {
		return (TextView) findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
	}

	/**
	 * Marks row 3 and the action bar logo as new on the first open of a day, and keeps them marked
	 * until HAS_CLICK_LOVE_SECRET_PREF is true.
	 */
	private void checkNewVersionBadge() {
		String currentTime=DateUtil.getCurrentTime();
		/**判断距离上次打开是否已经过了一天**/
		if(currentTime.substring(0,8).compareTo(prefs.getString(Constants.LAST_OPEN_APP_TIME_PREF,"00000000").substring(0,8))>0){
			// A new day stores the current time and resets the love-secret click flag, so the dot
			// comes back once a day.
			prefs.edit().putString(Constants.LAST_OPEN_APP_TIME_PREF,DateUtil.getCurrentTime()).putBoolean(Constants.HAS_CLICK_LOVE_SECRET_PREF,false).commit();
			drawerItems.get(3).setNewMsgDot(true);
			actionBar.setIcon(getResources().getDrawable(R.drawable.muzhi_logo_actionbar_new));
            drawerAdapter.notifyDataSetChanged();
		}else{
			if(!prefs.getBoolean(Constants.HAS_CLICK_LOVE_SECRET_PREF,false)){
				drawerItems.get(3).setNewMsgDot(true);
				actionBar.setIcon(getResources().getDrawable(R.drawable.muzhi_logo_actionbar_new));
                drawerAdapter.notifyDataSetChanged();
            }
		}

	}

	void updateBadges(boolean newAnswers,boolean newMessages,boolean newVisitors,boolean newFeedback,boolean newNotice){
		// Each flag maps to a stored count and a drawer index: newAnswers stores answerCount under
		// NEW_ANSWER_COUNT_PREF and refreshes meetFragment. newMessages flags item 2, newVisitors stores
		// visitorCount and flags item 7, newFeedback stores feedbackCount and flags item 6, and the
		// last flag marks item 8.
		if(newAnswers){
			prefs.edit().putInt(Constants.NEW_ANSWER_COUNT_PREF,answerCount).commit();
			try {
				((MeetFragment)meetFragment).showHighlightButton();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if(newMessages){
			drawerItems.get(messagesMenuIndex).setNewMsgDot(true);
		}

		if(newVisitors){
			prefs.edit().putInt(Constants.NEW_VISITOR_COUNT_PREF,visitorCount).commit();
			drawerItems.get(7).setNewMsgDot(true);
		}

		if(newFeedback){
			prefs.edit().putInt(Constants.NEW_FEEDBACK_COUNT_PREF,feedbackCount).commit();
            drawerItems.get(6).setNewMsgDot(true);
        }
		
		if(newNotice){
            drawerItems.get(8).setNewMsgDot(true);
		}
		
		// Any flag swaps in the "new" logo and refreshes the adapter. It vibrates at most once,
		// with a 100 ms wait, a 10 ms pulse, a 100 ms wait and a 300 ms pulse, and -1 means no
		// repeat.
		if(newAnswers||newMessages||newVisitors||newFeedback||newNotice){
            actionBar.setIcon(getResources().getDrawable(R.drawable.muzhi_logo_actionbar_new));
			vibrateEnabled = prefs.getBoolean(Constants.IS_VIBRATOR_PREF, true);
			if(vibrateEnabled&&!vibrated){
                // The vibration setting is reread just before this, so turning it off stops the
                // vibration.
                vibrator.vibrate(new long[]{100, 10, 100, 300},-1);
				vibrated=true;
			}
            drawerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Image and voice messages give fixed strings, and a location message gives a formatted string
	 * with its POI. Text and every other type decode the encoded bytes as JSON and take "content",
	 * so bad JSON or a missing "content" returns null.
	 */
	String messageSummary(RongIMClient.Message message) {
		message.getObjectName();
		String summary=null;
		if (message.getContent() instanceof TextMessage) {
			JSONObject json;
			try {
				json = new JSONObject(new String(message.getContent().encode()));
				summary = json.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (message.getContent() instanceof ImageMessage) {
			summary = getResources().getString(R.string.muzhi_message_type_image_content);
		} else if (message.getContent() instanceof LocationMessage) {
			LocationMessage msg = (LocationMessage) message.getContent();
			summary = String.format(getResources().getString(R.string.muzhi_message_type_location_content),msg.getPoi());
		} else if (message.getContent() instanceof VoiceMessage) {
			summary = getResources().getString(R.string.muzhi_message_type_voice_content);
		}else{
			JSONObject json;
			try {
				json = new JSONObject(new String(message.getContent().encode()));
				summary = json.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return summary;
	}

	final void showNotification(String targetId,String title,String senderInfo,String content,int number,boolean soundAlert) {
		// Reread on each call so the latest settings apply to each notification.
		alarmEnabled = prefs.getBoolean(Constants.IS_ALARM_PREF, true);
		vibrateEnabled = prefs.getBoolean(Constants.IS_VIBRATOR_PREF, true);
		Logger.d("isalarm----"+alarmEnabled+"----isvibrator--"+vibrateEnabled);
		Log.d(AppConfig.LOG_TAG, "notificaton----senderid--" + targetId);
		// A non-empty title is prefixed with a full-width colon, so the ticker reads
		// "title：content". An empty title leaves just the content.
		String prefix;
		if(AppUtils.isEmptyValue(title)){
			prefix="";
		}else{
			prefix=title+"：";
		}
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, prefix + content, System.currentTimeMillis());
		notification.icon = R.drawable.icon;
		notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动取消
		notification.number = number;
		if(vibrateEnabled){
			notification.defaults=14;
		}else{
			notification.defaults=12;
		}
		// Sound is added only when the caller asks for it and the alarm setting is on.
		if(soundAlert&&alarmEnabled) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		// Tapping comes back to this activity with FLAG_ACTIVITY_CLEAR_TOP and "from" set to
		// MESSAGE_KEY, which onCreate and onNewIntent route to the chat screen.
		Intent intent = new Intent(Activity_Drawer.this, Activity_Drawer.class);
		intent.putExtra(Constants.TITLE_EXTRA, title);
		intent.putExtra(Constants.TARGET_ID_EXTRA, targetId);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("time", "" + System.currentTimeMillis());
		intent.putExtra("from", Constants.MESSAGE_KEY);
		// Both the request code and the notification id come from targetId, with 0 if it is not an
		// int. So "123" uses id 123 and replaces that target's earlier notification, while every
		// non-numeric target shares id 0.
		PendingIntent pendingIntent = PendingIntent.getActivity(Activity_Drawer.this, DataUtil.parseIntOrDefault(targetId,0), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(pendingIntent);
		// Records each target id once, skipping ones already listed.
		if(!Constants.ITEM_LIST.contains(targetId)){
            Constants.ITEM_LIST.add(targetId);
		}
		notification.contentIntent=pendingIntent;
		notification.extras.putCharSequence(Notification.EXTRA_TITLE,title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT,content);
		notificationManager.notify(DataUtil.parseIntOrDefault(targetId,0),notification );
	}

	/**
	 * The first call shows the exit toast and starts ResetFlagTask. A call while exitPrompted is
	 * still true exits the app through the activity stack.
	 */
	public void handleExit(){
		if(!exitPrompted){
			exitPrompted=true;
			UiUtil.showToastTextWithDuration(this,getResources().getString(R.string.exit),contentFrameId);
			new Thread(new ResetFlagTask(this)).start();
		}else{
			app.getActivityStack().exitApp(this);
		}
	}

	@Override
   public boolean onKeyDown(int keyCode, KeyEvent e) {
		// super is not called for the back and menu keys, so the default back handling does not
		// run. Both return false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The back key's order is to close the drawer, return to the last item, go to the
			// meet item, and only then exit.
			if(drawerLayout.isDrawerOpen(scrimInsets)){
				drawerLayout.closeDrawer(scrimInsets);
			}else if(lastMenuIndex!=meetMenuIndex){
				// Example: after a drawer click on row 6, lastMenuIndex is 1, so back goes on to
				// the next check. Row 6 is checked, not 1, so it selects meet. A further back at
				// meet calls handleExit.
				selectMenuItem(false,lastMenuIndex,lastTabPosition,1,0);
			}else if(drawerList.getCheckedItemPosition()!=meetMenuIndex){
				selectMenuItem(false,meetMenuIndex,0,1,0);
			}else{
				handleExit();
			}

		}else if(keyCode == KeyEvent.KEYCODE_MENU){
			// The menu key toggles the drawer between open and closed.
			if(!drawerLayout.isDrawerVisible(scrimInsets)){
				drawerLayout.openDrawer(scrimInsets);
			}else if (drawerLayout.isDrawerVisible(scrimInsets)) {
				drawerLayout.closeDrawer(scrimInsets);
			}
		}else{
			return super.onKeyDown(keyCode, e);
		}
		return false;
    }

	@Override
	public void onShowHome() {
		// Row 0 is the profile page; currentMenuIndex holds the row shown now.
		selectMenuItem(false, 0, 0, 1, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK results reach the current fragment. Cancelled and other results are
		// dropped here.
		if(resultCode==RESULT_OK){
			currentFragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	protected void onResume(){
        super.onResume();
        // Position 2 is messagesMenuIndex. Its flag is cleared when the activity resumes on that item.
        if(drawerList.getCheckedItemPosition()==messagesMenuIndex){
            drawerItems.get(messagesMenuIndex).setNewMsgDot(false);
            drawerAdapter.notifyDataSetChanged();
        }
        // Paired with the onPageEnd and onPause calls in onPause for analytics and push.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause (this);
        JPushInterface.onPause(this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Other activities are closed before the intent is routed, so a notification always lands
		// on this screen.
		app.getActivityStack().finishAllExcept(Activity_Drawer.class);
		// Routes like onCreate except that it has no MEET_TA branch and no fallback row. An intent
		// without a matching "from" leaves the current row in place.
		if(Constants.MESSAGE_KEY.equals(intent.getStringExtra("from"))){
			intent.setClass(this,Activity_Talking.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			selectMenuItem(true,messagesMenuIndex,0,1,0);
			AppUtils.cancelNotification(this, intent.getStringExtra(Constants.TARGET_ID_EXTRA));
		}else if(Constants.DRAWER_MORE_WEBPAGE_KEY.equals(intent.getStringExtra("from"))){
			if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_OPEN_URL)){
				intent.setClass(this,Activity_WebPage.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("from","JPush");
				startActivity(intent);
				selectMenuItem(true,meetMenuIndex,0,1,0);
                MobclickAgent.onEvent(this, "jpush_to_webpage");
			}else if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_VISITOR)||intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_ANSWER)||intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_REFUSE)){
				intent.setClass(this,Activity_Ta_Information.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("from",Constants.FROM_NO_MATCH_KEY);
				intent.putExtra(Constants.TA_UID_KEY,intent.getStringExtra("uid"));
				intent.putExtra(Constants.TA_USERNAME_KEY,"Ta的资料");
				startActivity(intent);
				selectMenuItem(true,meetMenuIndex,0,1,0);
                if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_ANSWER)){
                    MobclickAgent.onEvent(this, "jpush_to_tainfo_newanswer");
                }else if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_VISITOR)){
                    MobclickAgent.onEvent(this, "jpush_to_tainfo_visitor");
                }else if(intent.getStringExtra("type").equals(AppConfig.NOTIFY_NEW_REFUSE)){
                    MobclickAgent.onEvent(this, "jpush_to_tainfo_refuse");
                }
			}
		}
	}
}
