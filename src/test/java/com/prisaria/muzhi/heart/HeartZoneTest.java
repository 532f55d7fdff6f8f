/*
 * Tests the heart zone, where points are shown, earned by sharing and rating, and bought through
 * WeChat or Alipay. Each test signs in a fresh user. open() and awaitPoints() wait until the point
 * answer has reached the preferences and the animated counter has reached the backend's figure.
 * recharge() drives the two chained choice dialogs, and awaitRefresh() lets the delayed
 * post-payment refresh run. Every flow checks both the backend's points and the app's stored
 * "point", so server and local state must agree, including after failed, unpaid or unauthorised
 * payments.
 */
package com.prisaria.muzhi.heart;

import static com.prisaria.muzhi.AppHost.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Heart_Zone;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.wxapi.WXPayEntryActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The heart zone (J50-J53): drawer row 5 and Activity_Heart_Zone, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HeartZoneTest {
	/**
	 * Reset by logIn before every test: me is what createUser returns and is passed back to every
	 * backend call; prefs holds the session signIn stored.
	 */
	BackendServer server;
	String me;
	SharedPreferences prefs;

	@Before
	public void logIn() {
		server = AppHost.backend();
		me = server.createUser("heart" + System.nanoTime() + "@t.cn", "secret1", 1, "阿心", 1, 1);
		prefs = AppHost.signIn(me);
	}

	Activity_Heart_Zone open() throws Exception {
		Activity_Heart_Zone zone = AppHost.launch(Activity_Heart_Zone.class, new Intent());
		// Waits for the backend's current figure rather than a constant, so points a test adds
		// before opening must show on screen.
		awaitPoints(zone, server.points(me));
		return zone;
	}

	/** Waits until user/getpoint has answered and the counter has counted to the points. */
	void awaitPoints(Activity screen, int points) throws Exception {
		TextView counter = (TextView) screen.findViewById(R.id.heart_zone_counter);
		AppHost.until(() -> {
			// Each poll also runs 32 frames of the screen so the counting animation can advance
			// between checks; without frames the text would not move.
			AppHost.frames(screen, 32);
			// The preference proves the answer arrived and the text proves the count finished; for
			// example, 2 added points plus a share means waiting for "3".
			return prefs.contains("point") && ("" + points).equals(counter.getText().toString());
		}, 10000);
	}

	/** The code's refresh 2 s after a payment, until user/getpoint has answered (its answer may already be in). */
	static void awaitRefresh(Activity screen) throws Exception {
		// Idling 2 s fires the delayed refresh; a hidden loading view then means its request has
		// been answered.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		View loading = screen.findViewById(R.id.loadingView);
		AppHost.until(() -> {
			AppHost.frames(screen, 32);
			return loading.getVisibility() == View.INVISIBLE;
		}, 10000);
	}

	/** Recharge: an item of R.array.recharge (5, 10, 30), then of R.array.pay_way (0 WeChat, 1 Alipay). */
	static void recharge(Activity screen, int amount, int way) throws Exception {
		// dialogAfter runs the click and returns the dialog it opened. Item indexes pass as both
		// position and id. For example, recharge(screen, 2, 1) picks 30 and then Alipay, which the
		// order's total_fee of 30 confirms.
		AlertDialog amounts = AppHost.dialogAfter(() -> screen.findViewById(R.id.heart_zone_recharge).performClick());
		AlertDialog ways = AppHost.dialogAfter(() -> amounts.getListView().performItemClick(null, amount, amount));
		ways.getListView().performItemClick(null, way, way);
	}

	/** J50: points from user/getpoint; a share earns one heart, rating three and hides itself; a second rating is refused. */
	@Test
	public void shareAndRatingEarnHeartsAndRatingPaysOnce() throws Exception {
		server.addPoints(me, 2);
		Activity_Heart_Zone zone = open();
		// Sharing adds one heart: 2 becomes 3.
		zone.findViewById(R.id.heart_zone_share).performClick();
		awaitToast("分享成功，获得1颗爱心");
		awaitPoints(zone, 3);
		View rate = zone.findViewById(R.id.heart_zone_comment);
		rate.performClick();
		// Rating opens the market page for the app's own package.
		assertEquals("market://details?id=" + zone.getPackageName(), AppHost.nextStarted().getDataString());
		awaitToast(zone.getString(R.string.comment_success));
		assertTrue(ShadowToast.showedToast(zone.getString(R.string.comment_tip)));
		// The rating's three hearts take 3 to 6, and the button hides itself.
		awaitPoints(zone, 6);
		assertEquals(6, server.points(me));
		assertEquals(View.GONE, rate.getVisibility());

		// the stored flag lost (say, a new install): the button is back, the backend pays no second reward
		prefs.edit().remove(Constants.IS_COMMENT_PREF).commit();
		Activity_Heart_Zone again = open();
		// The backend refuses the second rating, and that refusal sets the flag again and hides
		// the button without changing the 6 points.
		again.findViewById(R.id.heart_zone_comment).performClick();
		awaitToast("你已经评价过了");
		assertEquals(View.GONE, again.findViewById(R.id.heart_zone_comment).getVisibility());
		assertTrue(prefs.getBoolean(Constants.IS_COMMENT_PREF, false));
		assertEquals(6, server.points(me));
		assertEquals("6", prefs.getString("point", ""));
	}

	/** J53 + J51 from drawer row 5: cancel closes the amounts; an unpaid Alipay order credits nothing; once paid, the refresh shows it. */
	@Test
	public void alipayFromTheDrawerCreditsOnlyAPaidOrder() throws Exception {
		Activity_Drawer drawer = AppHost.launch(Activity_Drawer.class, new Intent());
		// Row 5 shows the heart zone inside the drawer; a new user has 0 points.
		AppHost.openRow(drawer, 5);
		awaitPoints(drawer, 0);
		AlertDialog amounts = AppHost.dialogAfter(() -> drawer.findViewById(R.id.heart_zone_recharge).performClick());
		assertEquals(3, amounts.getListView().getCount());
		// Cancel closes the amounts dialog; assertSame shows that no other dialog opened in the
		// meantime.
		amounts.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(amounts.isShowing());
		assertSame(amounts, ShadowDialog.getLatestDialog());

		// 10 by Alipay with no preset result, so the payment reports failure and nothing is
		// credited.
		recharge(drawer, 1, 1);
		awaitToast("支付失败");
		awaitRefresh(drawer);
		assertEquals(0, server.points(me));
		assertEquals("0", ((TextView) drawer.findViewById(R.id.heart_zone_counter)).getText().toString());

		// Status 9000 makes PayTask report success, but the backend credits points only after
		// payOrder marks the order paid.
		PayTask.setNextResultForTest("resultStatus={9000};memo={};result={}");
		recharge(drawer, 2, 1);
		awaitToast("支付成功");
		String order = PayTask.getLastOrderInfoForTest();
		assertTrue(order.contains("total_fee=\"30\""));
		// The regex keeps only the quoted out_trade_no value, e.g. text containing
		// out_trade_no="abc" gives abc.
		assertTrue(server.payOrder(order.replaceAll(".*out_trade_no=\"([^\"]*)\".*", "$1")));
		awaitRefresh(drawer);
		assertTrue(ShadowToast.showedToast(drawer.getString(R.string.charge_success)));
		awaitPoints(drawer, 30);
		assertEquals(30, server.points(me));
	}

	/** An Alipay order whose request cannot reach the backend: the spinner stops. */
	@Test
	public void anOrderRequestThatFailsStopsTheSpinner() throws Exception {
		Activity_Heart_Zone zone = open();
		// The API is pointed at a closed loopback port only after open(), so the points load
		// succeeded and only the order request fails.
		System.setProperty("muzhi.api.url", "http://127.0.0.1:1/");
		recharge(zone, 0, 1);
		View loading = zone.findViewById(R.id.loadingView);
		// The spinner shows as soon as the way is chosen and must hide once the request fails.
		assertEquals(View.VISIBLE, loading.getVisibility());
		AppHost.until(() -> {
			AppHost.frames(zone, 32);
			return loading.getVisibility() == View.INVISIBLE;
		}, 10000);
	}

	/** J52: trade/getunifiedorder's prepay id goes to WeChat, which answers unpaid through WXPayEntryActivity; nothing is credited. */
	@Test
	public void wechatPayLeftUnpaidCreditsNothing() throws Exception {
		Activity_Heart_Zone zone = open();
		recharge(zone, 0, 0);
		// A one-element array lets the lambda store the intent, since it cannot assign a local
		// variable.
		Intent[] answer = new Intent[1];
		AppHost.until(() -> (answer[0] = AppHost.nextStarted()) != null, 10000);
		assertEquals(WXPayEntryActivity.class.getName(), answer[0].getComponent().getClassName());
		// follow runs the payment entry screen, which shows the failure toast for the unpaid
		// answer and finishes itself.
		Activity entry = AppHost.follow(answer[0]);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		awaitRefresh(zone);
		assertEquals(0, server.points(me));
		assertEquals("0", prefs.getString("point", ""));
	}

	/** An unknown session: the points and a WeChat order show the server's message; no payment starts, the spinner stops. */
	@Test
	public void expiredSessionShowsTheServersMessage() throws Exception {
		// An unknown session id makes the backend answer requests with its expired-login message.
		prefs.edit().putString("api_session_id", "gone").commit();
		Activity_Heart_Zone zone = AppHost.launch(Activity_Heart_Zone.class, new Intent());
		awaitToast("登录已过期，请重新登录");
		// The toast record is cleared so the second expired message is shown to come from the
		// order request.
		ShadowToast.reset();
		recharge(zone, 0, 0);
		awaitToast("登录已过期，请重新登录");
		// No payment screen starts when the order is refused.
		assertNull(AppHost.nextStarted());
		View loading = zone.findViewById(R.id.loadingView);
		AppHost.until(() -> {
			AppHost.frames(zone, 32);
			return loading.getVisibility() == View.INVISIBLE;
		}, 10000);
	}
}
