/*
 * Tests the meet screen shown on the drawer's default row. It covers the free match allowed once
 * per 8 hours, its countdown, the quick match paid with hearts, check-in, sharing, the strip of
 * recent matches, and handing the countdown to a background service. logIn creates me and a user
 * with the other sex value. open() builds the drawer and waits until the cooldown status and the
 * points have reached the preferences. The helpers read state off the UI; left() rebuilds the
 * remaining seconds from six digit views. Several tests make a match through ApiClient or move the
 * backend clock first, so the screen opens in the middle of a cooldown.
 */
package com.prisaria.muzhi.meet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.adnansm.timelytextview.TimelyView;
import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.service.Meet_Ta_Service;
import com.prisaria.muzhi.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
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

/** The Meet screen (J16-J21, J61), drawer row 1, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeetTest {
	/**
	 * One hour in milliseconds, the unit used by advanceClock and by the cached lasttime below.
	 */
	static final long HOUR = 3600 * 1000L;
	BackendServer server;
	String me, ta;
	SharedPreferences prefs;

	@Before
	public void logIn() {
		server = AppHost.backend();
		long n = System.nanoTime();
		// me is created with 1 and ta with 0 in the same position, and the match test later
		// expects the matched profile's sex to be "0".
		me = server.createUser("meet" + n + "@t.cn", "secret1", 1, "阿强", 1, 1, "你喜欢什么？");
		ta = server.createUser("meetta" + n + "@t.cn", "secret1", 0, "小美", 1, 1);
		prefs = AppHost.signIn(me);
		// The stored sex is what the screen reads locally; with "1" the button shows the
		// male_can_meet_ta text.
		prefs.edit().putString("sex", "1").commit();
	}

	/** The drawer on its default row (Meet), once the screen has its cooldown status and the profile's hearts. */
	ActivityController<Activity_Drawer> open(Intent intent) throws Exception {
		ActivityController<Activity_Drawer> drawer = Robolectric.buildActivity(Activity_Drawer.class, intent).setup();
		// The point string is captured before waiting, in the form prefs stores it. The presence
		// of lasttime shows that the cooldown status has arrived.
		final String point = String.valueOf(server.points(me));
		AppHost.until(() -> prefs.contains("lasttime") && point.equals(prefs.getString("point", "")), 10000);
		// The extra 500 ms lets UI updates posted after those answers run.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return drawer;
	}

	static Button meetButton(Activity screen) {
		return (Button) screen.findViewById(R.id.meet_ta_give_me_girl);
	}

	/** The seconds the six countdown digits show. */
	static int left(Activity screen) {
		int[] ids = {R.id.timer_hour_shiwei, R.id.timer_hour_gewei, R.id.timer_minute_shiwei, R.id.timer_minute_gewei,
				R.id.timer_second_shiwei, R.id.timer_second_gewei};
		// Place values of HH:MM:SS digits; for example 0,7,5,9,5,8 gives 7·3600 + 5·600 + 9·60 +
		// 5·10 + 8 = 28798 seconds.
		int[] weights = {36000, 3600, 600, 60, 10, 1};
		int seconds = 0;
		for (int i = 0; i < ids.length; i++) {
			seconds += weights[i] * ((TimelyView) screen.findViewById(ids[i])).getDigitForTest();
		}
		return seconds;
	}

	static boolean timerShown(Activity screen) {
		return screen.findViewById(R.id.layout_timer).getVisibility() == View.VISIBLE;
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static String sexOf(Context context, String uid) throws Exception {
		// Reads the matched user's sex back through the app's own client, so the check does not
		// depend on the screen.
		return new ApiClient(context).getProfile(uid).getJSONObject("profile").getString("sex");
	}

	/** J16: the meet button matches a user of the other sex for free, opens the profile and starts the 8-hour wait. */
	@Test
	public void meetButtonOpensAMatchOfTheOtherSexAndStartsTheCooldown() throws Exception {
		Activity_Drawer screen = open(new Intent()).get();
		assertEquals(screen.getString(R.string.male_can_meet_ta), meetButton(screen).getText().toString());
		assertFalse(timerShown(screen));
		meetButton(screen).performClick();
		Intent profile = AppHost.awaitStarted("Activity_Ta_Information");
		String uid = profile.getStringExtra(Constants.TA_UID_KEY);
		assertEquals("match", profile.getStringExtra("from"));
		assertEquals("0", sexOf(screen, uid));
		assertFalse(profile.getStringExtra(Constants.TA_USERNAME_KEY).isEmpty());
		// The free match spends nothing; the 5 s slack on the countdown allows for time passed
		// since the match.
		assertEquals(0, server.points(me));
		assertEquals("使用爱心加速邂逅", meetButton(screen).getText().toString());
		assertTrue(timerShown(screen));
		assertTrue(left(screen) > 8 * 3600 - 5);
	}

	@Test
	public void offlineAndAServerRefusalShowTheirMessages() throws Exception {
		Activity_Drawer screen = open(new Intent()).get();
		AppHost.offline();
		meetButton(screen).performClick();
		// Offline, the click answers at once with the no-network toast.
		assertEquals(screen.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
		AppHost.online();
		// a match made meanwhile elsewhere: the server's 8-hour rule refuses the free one
		assertEquals(0, new ApiClient(screen).newMatch().getInt("error"));
		meetButton(screen).performClick();
		AppHost.awaitToast("8小时内只能免费邂逅一次，使用爱心可以加速哦");
		// After the refusal the button still offers the free match, since the screen has not been
		// told of the cooldown.
		assertEquals(screen.getString(R.string.male_can_meet_ta), meetButton(screen).getText().toString());
	}

	@Test
	public void incompleteProfileDialogLeadsToTheProfilePage() throws Exception {
		// An empty height makes the profile incomplete, so the click shows a dialog instead of
		// matching.
		server.setField(me, "height", "");
		Activity_Drawer screen = open(new Intent()).get();
		AlertDialog dialog = AppHost.dialogAfter(() -> meetButton(screen).performClick());
		assertEquals(screen.getString(R.string.meet_ta_info_not_complete), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The 400 ms idle lets the fragment switch to the profile page.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertEquals("ProfileFragment",
				screen.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName());
	}

	/** A cached cooldown that the server says is over: after the free match only the match's own 8-hour timer runs. */
	@Test
	public void aMatchCancelsTheCachedCooldownsTimer() throws Exception {
		// A cached lasttime 8 hours less 5 s ago would leave 5 s on a countdown built from the
		// cache.
		String cached = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 8 * HOUR + 5000));
		prefs.edit().putString("lasttime", cached).commit();
		Activity_Drawer screen = open(new Intent()).get();
		// Waits for the server's answer to overwrite the cached value.
		AppHost.until(() -> !cached.equals(prefs.getString("lasttime", "")), 10000);
		assertEquals(screen.getString(R.string.male_can_meet_ta), meetButton(screen).getText().toString());
		AppHost.tap(screen, meetButton(screen));
		AppHost.awaitStarted("Activity_Ta_Information");
		// Six seconds passes the moment the cached timer would have ended; if that timer still
		// ran, it would turn the button back to the free match.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertEquals("使用爱心加速邂逅", meetButton(screen).getText().toString());
		assertTrue(left(screen) > 8 * 3600 - 10);
	}

	/** J17: match/lasttime starts the countdown of what is left of 8 hours; at zero the meet button is back. */
	@Test
	public void cooldownCountsDownWhatIsLeftAndGivesTheButtonBack() throws Exception {
		assertEquals(0, new ApiClient(AppHost.app()).newMatch().getInt("error"));
		// Moving the backend clock 8 hours less 5 s past the match leaves at most 5 s.
		server.advanceClock(8 * HOUR - 5000);
		Activity_Drawer screen = open(new Intent()).get();
		assertTrue(timerShown(screen));
		assertEquals("使用爱心加速邂逅", meetButton(screen).getText().toString());
		assertTrue(left(screen) > 0 && left(screen) <= 5);
		// Six seconds later the countdown has passed zero, so the timer hides and the free button
		// returns.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertFalse(timerShown(screen));
		assertEquals(screen.getString(R.string.male_can_meet_ta), meetButton(screen).getText().toString());
	}

	/** J18: during the cooldown the heart dialog; with 2 hearts match/quick matches and takes them. */
	@Test
	public void duringTheCooldownTwoHeartsBuyAQuickMatch() throws Exception {
		server.addPoints(me, 3);
		assertEquals(0, new ApiClient(AppHost.app()).newMatch().getInt("error"));
		Activity_Drawer screen = open(new Intent()).get();
		// Running 10 s shows that the countdown is moving, so the reset checked after the quick
		// match is visible.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertTrue(left(screen) <= 8 * 3600 - 10);
		AlertDialog dialog = AppHost.dialogAfter(() -> meetButton(screen).performClick());
		// The heart dialog ends with the current hearts, here 3.
		assertTrue(message(dialog).endsWith("[当前爱心值：3]"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent profile = AppHost.awaitStarted("Activity_Ta_Information");
		assertEquals("match", profile.getStringExtra("from"));
		// The quick match takes 2 of the 3 hearts, both on the backend and in prefs.
		assertEquals(1, server.points(me));
		assertEquals("1", prefs.getString("point", ""));
		assertTrue(left(screen) > 8 * 3600 - 5);
	}

	@Test
	public void withoutTwoHeartsTheNotEnoughDialogLeadsToTheHeartZone() throws Exception {
		assertEquals(0, new ApiClient(AppHost.app()).newMatch().getInt("error"));
		Activity_Drawer screen = open(new Intent()).get();
		// the app's own check (0 hearts), then the server's (2 hearts stored here, none there)
		for (String point : new String[] {"0", "2"}) {
			// "0" is refused by the app's own check; "2" passes that check but the backend holds
			// none and refuses too, and both paths show the same dialog.
			prefs.edit().putString("point", point).commit();
			AlertDialog heart = AppHost.dialogAfter(() -> meetButton(screen).performClick());
			AlertDialog notEnough = AppHost.dialogAfter(() -> heart.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
			assertEquals(screen.getString(R.string.meet_ta_point_not_enough), message(notEnough));
			notEnough.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHost.awaitStarted("Activity_Heart_Zone");
		}
		// Nothing was spent and the cooldown is still running.
		assertEquals(0, server.points(me));
		assertTrue(timerShown(screen));
	}

	/** J19: the check-in image when due; tapping it checks in once a day for one heart; a second one is refused. */
	@Test
	public void checkInAddsOneHeartOnceADay() throws Exception {
		Activity_Drawer screen = open(new Intent()).get();
		// Waits for the backend to report check-in as due (1).
		AppHost.until(() -> prefs.getInt(Constants.IS_NEED_CHECK_IN_PREF, -1) == 1, 10000);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		View checkIn = screen.findViewById(R.id.meet_ta_check_in);
		assertEquals(View.VISIBLE, checkIn.getVisibility());
		// The drawable's resource id shows that the image is in its not-yet-checked-in state.
		assertEquals(R.drawable.check_in_before, shadowOf(((android.widget.ImageView) checkIn).getDrawable()).getCreatedFromResId());
		checkIn.performClick();
		AppHost.awaitToast("签到成功，获得1颗爱心");
		assertEquals(1, server.points(me));
		assertEquals("1", prefs.getString("point", ""));
		// After a success the due flag is stored as 0.
		assertEquals(0, prefs.getInt(Constants.IS_NEED_CHECK_IN_PREF, -1));

		// a stale "due" flag from today: the backend refuses and no heart is added
		prefs.edit().putInt(Constants.IS_NEED_CHECK_IN_PREF, 1).commit();
		Activity_Drawer again = open(new Intent()).get();
		again.findViewById(R.id.meet_ta_check_in).performClick();
		AppHost.awaitToast("今天已经签到过了");
		assertEquals(1, server.points(me));
		assertEquals("1", prefs.getString("point", ""));
	}

	/** A check-in that could not go through (offline, then an expired session) stays due and can be tried again. */
	@Test
	public void aFailedCheckInStaysDue() throws Exception {
		// Neither the offline attempt nor the attempt with a bogus session may clear the due flag
		// or add a heart.
		Activity_Drawer screen = open(new Intent()).get();
		AppHost.until(() -> prefs.getInt(Constants.IS_NEED_CHECK_IN_PREF, -1) == 1, 10000);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		View checkIn = screen.findViewById(R.id.meet_ta_check_in);
		AppHost.offline();
		AppHost.tap(screen, checkIn);
		assertEquals(screen.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
		AppHost.online();
		String session = prefs.getString("api_session_id", "");
		prefs.edit().putString("api_session_id", "gone").commit();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		AppHost.tap(screen, checkIn);
		AppHost.awaitToast("登录已过期，请重新登录");
		assertEquals(0, server.points(me));

		// With the real session back, a fresh drawer still offers the check-in, and it succeeds.
		prefs.edit().putString("api_session_id", session).commit();
		Activity_Drawer again = open(new Intent()).get();
		AppHost.tap(again, again.findViewById(R.id.meet_ta_check_in));
		AppHost.awaitToast("签到成功，获得1颗爱心");
		assertEquals(1, server.points(me));
	}

	/** J20: the share menu goes through the share service; a completed share earns one heart. */
	@Test
	public void sharingTheAppEarnsAHeart() throws Exception {
		Activity_Drawer screen = open(new Intent()).get();
		// The menu share shows its tip at once; the heart only lands in prefs once the share
		// completes, hence the wait.
		shadowOf(screen).clickMenuItem(R.id.menu_meet_ta_share);
		assertEquals(screen.getString(R.string.share_add_point_tip), ShadowToast.getTextOfLatestToast());
		AppHost.until(() -> "1".equals(prefs.getString("point", "")), 10000);
		assertEquals(1, server.points(me));
	}

	/** J21: match/history fills the strip; an avatar opens that profile with the extras for its state. */
	@Test
	public void recentMatchesOpenTheirProfiles() throws Exception {
		String accepted = server.createUser("meetok" + System.nanoTime() + "@t.cn", "secret1", 0, "小丽", 1, 1, "周末做什么？");
		// The third argument gives the match state; ta's match stays at 0 while the accepted one,
		// at 1, carries an answer.
		server.addMatch(me, ta, 0);
		server.addMatch(me, accepted, 1, "爬山");
		Activity_Drawer screen = open(new Intent()).get();
		final RecyclerView strip = (RecyclerView) screen.findViewById(R.id.meetTaHistoryRecyclerView);
		AppHost.until(() -> {
			AppHost.frames(screen, 16);
			// Frames are run so the strip lays out its avatars; two children means both history
			// entries are bound.
			return strip.getChildCount() == 2;
		}, 10000);
		avatar(strip, 1).performClick();
		Intent second = AppHost.awaitStarted("Activity_Ta_Information");
		assertEquals(accepted, second.getStringExtra(Constants.TA_UID_KEY));
		assertEquals("小丽", second.getStringExtra(Constants.TA_USERNAME_KEY));
		assertTrue(second.getBooleanExtra("isAfterAnswer", false));
		// The accepted match opens after the answer with dealtype 1 and messaging allowed.
		assertEquals(1, second.getIntExtra("dealtype", -1));
		assertEquals(1, second.getIntExtra("isCanMessage", 0));

		avatar(strip, 0).performClick();
		Intent first = AppHost.awaitStarted("Activity_Ta_Information");
		assertEquals(ta, first.getStringExtra(Constants.TA_UID_KEY));
		assertFalse(first.getBooleanExtra("isAfterAnswer", true));
		// The unanswered match opens before the answer, with menu_answer 2.
		assertEquals(2, first.getIntExtra("menu_answer", 0));
		// answered on that screen: the next tap opens it after the answer
		shadowOf(screen).receiveResult(first, Activity.RESULT_OK, new Intent().putExtra("isanswer", true));
		avatar(strip, 0).performClick();
		assertTrue(AppHost.awaitStarted("Activity_Ta_Information").getBooleanExtra("isAfterAnswer", false));
	}

	static View avatar(RecyclerView strip, int i) {
		// The avatar is the first child of each strip item.
		return ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
	}

	/** J61: leaving with time left hands the countdown to Meet_Ta_Service, whose notification opens Meet; sound off, it only vibrates. */
	@Test
	public void leavingWithTimeLeftHandsTheCountdownToTheService() throws Exception {
		assertEquals(0, new ApiClient(AppHost.app()).newMatch().getInt("error"));
		// 10 s remain; after 2 s of idling, about 8 s are left when the drawer is destroyed.
		server.advanceClock(8 * HOUR - 10000);
		ActivityController<Activity_Drawer> drawer = open(new Intent());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		drawer.pause().stop().destroy();
		Intent started;
		// Other services may also have been started, so the recorded starts are skipped until
		// Meet_Ta_Service is found.
		do {
			started = shadowOf(AppHost.app()).getNextStartedService();
		} while (!started.getComponent().getClassName().equals(Meet_Ta_Service.class.getName()));
		long left = prefs.getLong("count_down_time", 0);
		// The handed-over countdown is stored in milliseconds; the failure message shows the
		// value.
		assertTrue(String.valueOf(left), left > 5000 && left <= 8000);

		// With the alarm preference off, the notification should vibrate without sound.
		prefs.edit().putBoolean(Constants.IS_ALARM_PREF, false).commit();
		Robolectric.buildService(Meet_Ta_Service.class, started).create();
		// Nine seconds runs past the remaining time, so the service posts its notification.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(R.string.app_name);
		assertEquals("邂逅Ta的时间到啦", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Masking keeps only the sound and vibrate bits; DEFAULT_VIBRATE alone means vibrate on
		// and sound off.
		assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
		// The service resets the stored countdown to 0 once it is done.
		assertEquals(0, prefs.getLong("count_down_time", -1));
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Constants.MEET_TA_KEY, opens.getStringExtra("from"));
		// Opening the drawer with the notification's intent shows the meet fragment.
		Activity_Drawer screen = open(opens).get();
		assertEquals("MeetFragment", screen.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName());
	}
}
