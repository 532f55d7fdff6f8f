/*
 * Checks the main drawer activity through Robolectric: start-up loads written to the account
 * preferences, badge dots and the vibration pattern, row navigation and back and menu keys, the
 * header name after a profile broadcast, toolbar hiding on scroll, session and network failures,
 * and pushes opened from notifications. Each test gets a fresh me and ta from the BackendServer,
 * with me signed in, and then adds matches, visits, feedback or notices before starting the
 * drawer, since badges and stores come from what the server holds at start-up. The static helpers
 * read one drawer row or the current content fragment.
 */
package com.prisaria.muzhi.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.AppPermissions;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.fragment.ProfileFragment;
import com.prisaria.muzhi.more.ShadowWebIconDatabase;
import com.prisaria.muzhi.util.Constants;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import io.rong.imlib.RongIMHub;
import io.rong.message.TextMessage;

/** The main drawer (J10-J15, J62) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowWebIconDatabase.class)
public class DrawerTest {
	BackendServer server;
	/**
	 * me is the signed-in user; ta is the other side of matches, visits and messages.
	 */
	String me, ta, name;
	SharedPreferences prefs;

	@Before
	public void logIn() {
		server = AppHost.backend();
		long n = System.nanoTime();
		// n % 1000 keeps the suffix between 0 and 999, so n = 123456789 gives 阿明789.
		name = "阿明" + n % 1000;
		// Unlike ta, me is created with one extra argument, 你喜欢什么？.
		me = server.createUser("me" + n + "@t.cn", "secret1", 1, name, 1, 1, "你喜欢什么？");
		ta = server.createUser("ta" + n + "@t.cn", "secret1", 0, "小红", 1, 1);
		prefs = AppHost.signIn(me);
	}

	static ActivityController<Activity_Drawer> open(Intent intent) {
		// setup runs create, start, resume and visible, so the drawer's start-up loads begin at
		// once.
		return Robolectric.buildActivity(Activity_Drawer.class, intent).setup();
	}

	static View row(Activity_Drawer drawer, int position) {
		ListView list = (ListView) drawer.findViewById(R.id.drawer_list_view);
		// A null convertView makes the adapter build a new row each call, so this reads the
		// adapter's current data; the header tests use getChildAt instead to read the row actually
		// on screen.
		return list.getAdapter().getView(position, null, list);
	}

	static boolean dot(Activity_Drawer drawer, int position) {
		return row(drawer, position).findViewById(R.id.drawer_new_msg).getVisibility() == View.VISIBLE;
	}

	static Fragment content(Activity_Drawer drawer) {
		// 400 ms of main-looper time lets the fragment swap and the drawer close finish before the
		// content frame is read.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void startUpLoadsAreStored() throws Exception {
		// The match gives me a contact, so the contact list store has 小红 in it.
		server.addMatch(me, ta, 1);
		final Activity_Drawer drawer = open(new Intent()).get();
		final String tokenKey = Constants.RONGYUN_TOKEN_PREF + me;
		// Start-up is done only when all five stores are present and the notice version is above
		// 0.
		AppHost.until(() -> prefs.contains("point") && prefs.contains("username") && prefs.contains(tokenKey)
				&& prefs.getInt(Constants.NOTICE_LOCAL_VERSION_PREF, 0) > 0 && prefs.contains(Constants.CONTACT_LIST_PREF + me), 10000);
		// The stored token resolves back to me through RongIMHub.
		assertEquals(me, RongIMHub.userIdForToken(prefs.getString(tokenKey, "")));
		assertTrue(prefs.getString(Constants.CONTACT_LIST_PREF + me, "").contains("小红"));
		assertEquals(String.valueOf(server.points(me)), prefs.getString("point", ""));
		String[] titles = drawer.getResources().getStringArray(R.array.drawer_array);
		assertEquals(titles.length, ((ListView) drawer.findViewById(R.id.drawer_list_view)).getAdapter().getCount());
		// Row 0 is the profile header showing the username, so title and icon checks begin at 1.
		for (int i = 1; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) row(drawer, i).findViewById(R.id.drawer_list_text)).getText().toString());
			assertNotNull(((android.widget.ImageView) row(drawer, i).findViewById(R.id.drawer_list_icon)).getDrawable());
		}
		assertEquals(name, ((TextView) row(drawer, 0).findViewById(R.id.drawer_my_profile_username)).getText().toString());
		assertEquals("com.prisaria.muzhi.fragment.MeetFragment", content(drawer).getClass().getName());
	}

	@Test
	public void badgesShowNewAnswersVisitorsFeedbackNoticesAndMessagesWithOneVibration() throws Exception {
		// Each call feeds one badge: a new answer, a new visitor, a feedback reply and a notice.
		server.addMatch(ta, me, 0, "爬山");
		server.addVisit(ta, me);
		server.replyFeedback(me, "谢谢反馈");
		server.addNotice("新功能", null);
		final Activity_Drawer drawer = open(new Intent()).get();
		// In the row order checked further down, rows 6, 7 and 8 are feedback, visitors and more.
		AppHost.until(() -> dot(drawer, 6) && dot(drawer, 7) && dot(drawer, 8), 10000);
		assertEquals(1, prefs.getInt(Constants.NEW_ANSWER_COUNT_PREF, 0));
		assertEquals(1, prefs.getInt(Constants.NEW_VISITOR_COUNT_PREF, 0));
		assertEquals(1, prefs.getInt(Constants.NEW_FEEDBACK_COUNT_PREF, 0));
		Vibrator vibrator = (Vibrator) drawer.getSystemService(Context.VIBRATOR_SERVICE);
		// One pattern of {100, 10, 100, 300} is expected for the three badges, rather than one
		// vibration each.
		assertTrue(Arrays.equals(new long[] {100, 10, 100, 300}, shadowOf(vibrator).getPattern()));
		AppHost.until(() -> prefs.contains(Constants.RONGYUN_TOKEN_PREF + me), 10000);
		// The message dot is tested only once the IM token is stored, and is off until ta sends.
		assertFalse(dot(drawer, 2));
		RongIMHub.send(ta, me, TextMessage.obtain("你好"));
		AppHost.until(() -> dot(drawer, 2), 10000);
	}

	@Test
	public void noVibrationWhenTheSettingIsOff() throws Exception {
		server.addVisit(ta, me);
		// Committed before the drawer opens, so the setting is in place when start-up reads it.
		prefs.edit().putBoolean(Constants.IS_VIBRATOR_PREF, false).commit();
		final Activity_Drawer drawer = open(new Intent()).get();
		AppHost.until(() -> dot(drawer, 7), 10000);
		long[] pattern = shadowOf((Vibrator) drawer.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
		// A shadow that never vibrated may report null or an empty pattern; both count as none.
		assertTrue(pattern == null || pattern.length == 0);
	}

	@Test
	public void rowsOpenTheirScreensAndBackAndMenuKeysFollowTheCode() throws Exception {
		Activity_Drawer drawer = open(new Intent()).get();
		String[] screens = {"ProfileFragment", "MeetFragment", "MessageCenterFragment", "LoveSecretFragment", "SameProvinceFragment",
				"HeartZoneFragment", "FeedbackFragment", "VisitorFragment", "MoreFragment"};
		// Opening from last to first means each row replaces a different screen; row 4 is opened
		// again at the end.
		for (int i = screens.length - 1; i >= 0; i--) {
			assertEquals(screens[i], AppHost.openRow(drawer, i).getClass().getSimpleName());
		}
		assertEquals("SameProvinceFragment", AppHost.openRow(drawer, 4).getClass().getSimpleName());
		DrawerLayout layout = (DrawerLayout) drawer.findViewById(R.id.drawer_layout);
		View panel = drawer.findViewById(R.id.scrimInsetsFrameLayout);
		// The menu key opens the drawer panel.
		drawer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AppHost.frames(drawer, 500);
		assertTrue(layout.isDrawerOpen(panel));
		// The first back only closes the open drawer and keeps the current screen.
		back(drawer);
		AppHost.frames(drawer, 500);
		assertFalse(layout.isDrawerVisible(panel));
		assertEquals("SameProvinceFragment", content(drawer).getClass().getSimpleName());
		// Back from a screen other than MeetFragment returns to it.
		back(drawer);
		assertEquals("MeetFragment", content(drawer).getClass().getSimpleName());
		ShadowToast.reset();
		// Back on MeetFragment shows the exit toast without finishing; a second back right after
		// finishes the activity.
		back(drawer);
		assertEquals(drawer.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(drawer.isFinishing());
		back(drawer);
		assertTrue(drawer.isFinishing());
	}

	static void back(Activity_Drawer drawer) {
		drawer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void headerFollowsTheProfileChangedBroadcast() throws Exception {
		Activity_Drawer drawer = open(new Intent()).get();
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		prefs.edit().putString("username", "新名字").commit();
		LocalBroadcastManager.getInstance(drawer).sendBroadcast(new Intent(drawer.getString(R.string.modify_informaiton_broadcast)));
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) drawer.findViewById(R.id.drawer_list_view);
		// getChildAt(0) reads the header row as shown, after the broadcast has rebound it.
		assertEquals("新名字", ((TextView) list.getChildAt(0).findViewById(R.id.drawer_my_profile_username)).getText().toString());
	}

	/** A short screen, so the open drawer's list scrolls its profile row off the top under a finger. */
	@Test
	@Config(qualifiers = "w360dp-h320dp-xhdpi")
	public void headerBroadcastWhileTheListIsScrolledShowsOnScrollingBack() throws Exception {
		Activity_Drawer drawer = open(new Intent()).get();
		drawer.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		AppHost.frames(drawer, 500);
		ListView list = (ListView) drawer.findViewById(R.id.drawer_list_view);
		// The phone is 640 px tall at 320dp, so a drag from y 600 to 50 scrolls the header row out
		// of view.
		AppHost.touch(drawer, MotionEvent.ACTION_DOWN, 200, 600);
		AppHost.slide(drawer, 200, 600, 50);
		AppHost.touch(drawer, MotionEvent.ACTION_UP, 200, 50);
		assertTrue(list.getFirstVisiblePosition() > 0);
		prefs.edit().putString("username", "新名字").commit();
		LocalBroadcastManager.getInstance(drawer).sendBroadcast(new Intent(drawer.getString(R.string.modify_informaiton_broadcast)));
		ShadowLooper.idleMainLooper();
		// Dragging back brings the header into view bound with the new name, though the broadcast
		// came while it was off screen.
		AppHost.touch(drawer, MotionEvent.ACTION_DOWN, 200, 50);
		AppHost.slide(drawer, 200, 50, 600);
		AppHost.touch(drawer, MotionEvent.ACTION_UP, 200, 600);
		AppHost.frames(drawer, 400);
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals("新名字", ((TextView) list.getChildAt(0).findViewById(R.id.drawer_my_profile_username)).getText().toString());
	}

	@Test
	public void scrollingHidesAndShowsTheToolbar() throws Exception {
		Activity_Drawer drawer = open(new Intent()).get();
		AppHost.openRow(drawer, 7);
		View toolbarLayout = drawer.findViewById(R.id.toolBarLayout);
		int height = drawer.findViewById(R.id.tool_bar).getHeight();
		assertTrue(height > 0);
		// Called directly, as the scrolled list would on finger up; UP hides the toolbar layout by
		// the toolbar's height and DOWN brings it back.
		drawer.onUpOrCancelMotionEvent(ScrollState.UP);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(-height, toolbarLayout.getTranslationY(), 0.01);
		drawer.onUpOrCancelMotionEvent(ScrollState.DOWN);
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals(0, toolbarLayout.getTranslationY(), 0.01);
		// the profile slides the toolbar itself: a finger on 编辑问题 (its middle tab) dragging up moves it by its
		// height; after the drag back down the page's add button lies wholly on screen
		ProfileFragment profile = (ProfileFragment) AppHost.openRow(drawer, 0);
		// (360, 160) px is (180dp, 80dp), the middle tab, so the pager moves to item 1.
		AppHost.touch(drawer, MotionEvent.ACTION_DOWN, 360, 160);
		AppHost.touch(drawer, MotionEvent.ACTION_UP, 360, 160);
		AppHost.frames(drawer, 400);
		assertEquals(1, profile.viewPager.getCurrentItem());
		AppHost.touch(drawer, MotionEvent.ACTION_DOWN, 360, 1000);
		AppHost.slide(drawer, 360, 1000, 600);
		// On the profile it is tool_bar itself that moves, not toolBarLayout as on the visitor
		// screen.
		assertEquals(-height, drawer.findViewById(R.id.tool_bar).getTranslationY(), 0.01);
		AppHost.slide(drawer, 360, 600, 1000);
		AppHost.touch(drawer, MotionEvent.ACTION_UP, 360, 1000);
		AppHost.frames(drawer, 400);
		View add = drawer.findViewById(R.id.my_question_add);
		int[] at = new int[2];
		add.getLocationInWindow(at);
		// The add button's bottom edge must lie at or above the window's bottom, so the toolbar
		// slide must not leave it cut off.
		assertTrue(at[1] + add.getHeight() <= drawer.getWindow().getDecorView().getHeight());
	}

	@Test
	public void unknownSessionLeadsBackToLogIn() throws Exception {
		// A session id the server does not know sends the drawer back to the login screen.
		prefs.edit().putString("api_session_id", "unknown-session").commit();
		Activity_Drawer drawer = open(new Intent()).get();
		AppHost.awaitStarted("Activity_Login");
		// The default is true, so reading false shows start-up wrote false itself.
		assertFalse(prefs.getBoolean(Constants.HAS_LAUNCHED_PREF, true));
		assertTrue(drawer.isFinishing());
	}

	@Test
	public void serverErrorAndOfflineShowTheirMessages() throws Exception {
		// Port 0 lets the system pick a free port; once stopped, its base URL has nothing
		// listening, so requests to it fail.
		BackendServer dead = BackendServer.start(0);
		dead.stop();
		System.setProperty("muzhi.api.url", dead.baseUrl());
		try {
			open(new Intent());
			AppHost.until(() -> ShadowToast.showedToast("哎呀，服务器任性了，歇会再来～"), 10000);
		} finally {
			// Restored in finally, so later drawers here and other tests reach the live server
			// even if the wait fails.
			System.setProperty("muzhi.api.url", server.baseUrl());
		}
		AppHost.offline();
		open(new Intent());
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowToast.showedToast(AppHost.app().getString(R.string.no_network_connection)));
	}

	/** Opens a push notification as the push SDK does: its broadcast to the app's receiver, which starts the drawer. */
	static Intent openPush(String extras) {
		// Built the way the push SDK delivers it: its action, the app's package as category and
		// target, and the JSON extras.
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(AppHost.app().getPackageName())
				.setPackage(AppHost.app().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras);
		// Sent with the push permission, so only a receiver holding it gets the broadcast.
		AppHost.app().sendBroadcast(opened, AppPermissions.JPush.JPUSH_MESSAGE);
		ShadowLooper.idleMainLooper();
		// The receiver answers the broadcast by starting the drawer with the push payload.
		Intent drawer = AppHost.nextStarted();
		assertEquals(Activity_Drawer.class.getName(), drawer.getComponent().getClassName());
		return drawer;
	}

	@Test
	public void openedPushShowsWhatItNames() throws Exception {
		// An open-URL push makes the drawer start Activity_WebPage with the url and a from of
		// JPush.
		ActivityController<Activity_Drawer> controller = open(openPush("{\"type\":\"" + AppConfig.NOTIFY_OPEN_URL + "\",\"url\":\"http://127.0.0.1/notice\"}"));
		Intent web = AppHost.nextStarted();
		assertEquals("com.prisaria.muzhi.activity.Activity_WebPage", web.getComponent().getClassName());
		assertEquals("JPush", web.getStringExtra("from"));
		assertEquals("http://127.0.0.1/notice", web.getStringExtra("url"));
		// A second push delivered as a new intent to the running drawer opens ta's profile with
		// the no-match origin.
		controller.newIntent(openPush("{\"type\":\"" + AppConfig.NOTIFY_NEW_VISITOR + "\",\"uid\":\"" + ta + "\"}"));
		Intent profile = AppHost.nextStarted();
		assertEquals("com.prisaria.muzhi.activity.Activity_Ta_Information", profile.getComponent().getClassName());
		assertEquals(ta, profile.getStringExtra(Constants.TA_UID_KEY));
		assertEquals(Constants.FROM_NO_MATCH_KEY, profile.getStringExtra("from"));
		// Handling a push leaves the drawer on MeetFragment and starts nothing beyond the named
		// screen.
		assertEquals("MeetFragment", content(controller.get()).getClass().getSimpleName());
		assertNull(AppHost.nextStarted());
	}
}
