/*
 * Drives the discover screens of the drawer through Robolectric against a BackendServer. Each test
 * creates users with createUser, signs one in, opens a drawer row by position (4 for the
 * same-province grid, 7 for visitors, 3 for love secrets), then waits on, reads or touches views
 * of the fragment that row shows. The static helpers share no state; the fields hold the server,
 * the account preferences and a per-test time stamp. Loaded data is checked through AppHost.until
 * with a 10000 limit rather than asserted right after the action that loads it.
 */
package com.prisaria.muzhi.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.more.ShadowWebIconDatabase;
import com.prisaria.muzhi.util.Constants;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/** Discover (J36-J39, G7): same province, the place chooser, visitors, love secrets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowWebIconDatabase.class)
public class DiscoverTest {
	BackendServer server;
	SharedPreferences prefs;
	/**
	 * Nanosecond stamp taken per test and put into every email address, so users made by earlier
	 * tests on the same server never share an address with new ones.
	 */
	long n;

	@Before
	public void setUp() {
		server = AppHost.backend();
		n = System.nanoTime();
		prefs = AppHost.app().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
	}

	/**
	 * Email is name plus n, display name is name, password fixed; the returned id is what later
	 * asserts compare with profile intent extras.
	 */
	String user(String name, int sex, int pid, int cid) {
		return server.createUser(name + n + "@t.cn", "secret1", sex, name, pid, cid);
	}

	/** The drawer with the given row chosen; returns the screen it shows. */
	static Fragment openRow(int row) {
		return AppHost.openRow(AppHost.launch(Activity_Drawer.class, new Intent()), row);
	}

	static int count(Fragment f, int listId) {
		return ((RecyclerView) f.getView().findViewById(listId)).getAdapter().getItemCount();
	}

	/**
	 * Scrolls and then runs 100 frames so the holder is laid out; an unbound position gives a null
	 * holder, and reading itemView then throws.
	 */
	static View row(Fragment f, int listId, int position) {
		RecyclerView list = (RecyclerView) f.getView().findViewById(listId);
		list.scrollToPosition(position);
		AppHost.frames(f.getActivity(), 100);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Throws instead of returning false when the fragment's view has no child with that id.
	 */
	static boolean shown(Fragment f, int id) {
		return f.getView().findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A downward drag of 150dp on the screen's pull-to-refresh layout. */
	static void pull(Fragment f) {
		View layout = f.getView().findViewById(R.id.ptr_layout);
		long t = SystemClock.uptimeMillis();
		// Worked trace: events go out at t+50, t+100, t+150 and t+200 with x fixed at 300 and y
		// 100, 200, 400, 400, so the drag spans 300 px, which is 150dp at the xhdpi qualifier's
		// density of 2.
		for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400},
				{MotionEvent.ACTION_UP, 400}}) {
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, (int) e[0], 300, e[1], 0));
		}
	}

	@Test
	public void sameProvinceListsMyProvincePageByPageAndOpensTheProfile() throws Exception {
		// Me and eleven neighbours share province 30, whose cities alternate 3001 and 3002 through
		// i % 2; 远方 in 29 must never show, and since me is also in 30, the final count of 11 shows
		// the grid leaves out the signed-in user.
		String me = user("我", 1, 30, 3001);
		user("远方", 0, 29, 2901);
		String[] near = new String[11];
		for (int i = 0; i < near.length; i++) {
			near[i] = user("同乡" + i, 0, 30, 3001 + i % 2);
		}
		// Only 同乡4 loses its description, so its card is the one checked further down for an empty
		// text.
		server.setField(near[4], "description", "");
		AppHost.signIn(me);
		final Fragment f = openRow(4);
		final RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.gridview_sameprovince);
		// Eleven users match but the first load stops at 10, so the grid pages by ten.
		AppHost.until(() -> list.getAdapter().getItemCount() == 10, 10000);
		View card = row(f, R.id.gridview_sameprovince, 0);
		// Position 0 holds 同乡10, the last one created, so the grid lists newest first.
		assertEquals("同乡10", text(card, R.id.sameProvinceUsername));
		assertEquals("你好", text(card, R.id.sameProvinceDescription));
		// a finger dragging the grid of the freshly opened drawer up hides its header
		Activity drawer = f.getActivity();
		AppHost.touch(drawer, MotionEvent.ACTION_DOWN, 360, 1000);
		AppHost.slide(drawer, 360, 1000, 600);
		AppHost.touch(drawer, MotionEvent.ACTION_UP, 360, 600);
		AppHost.frames(drawer, 400);
		// The header layout is moved up by exactly the toolbar's height, so the toolbar sits
		// wholly off screen.
		assertEquals(-drawer.findViewById(R.id.tool_bar).getHeight(), drawer.findViewById(R.id.toolBarLayout).getTranslationY(), 0.01);

		// Reaching item 9, the end of the first page, loads the second page; reaching its end
		// again finds nothing more, so the toast comes and the count stays 11.
		list.smoothScrollToPosition(9);
		AppHost.until(() -> list.getAdapter().getItemCount() == 11, 10000);
		list.smoothScrollToPosition(10);
		AppHost.until(() -> ShadowToast.showedToast("没有更多了"), 10000);
		assertEquals(11, list.getAdapter().getItemCount());
		// 同乡4 has no description: its card, bound again from one that showed 你好, shows none
		assertEquals("", text(list.findViewHolderForAdapterPosition(6).itemView, R.id.sameProvinceDescription));

		card = row(f, R.id.gridview_sameprovince, 0);
		// The tap opens the profile of near[10] with the FROM_NO_MATCH_KEY origin, which the
		// visitor test reuses when it opens a profile directly.
		card.findViewById(R.id.sameProcinverRippleLayout).performClick();
		Intent profile = AppHost.awaitStarted("Activity_Ta_Information");
		assertEquals(near[10], profile.getStringExtra(Constants.TA_UID_KEY));
		assertEquals("同乡10", profile.getStringExtra(Constants.TA_USERNAME_KEY));
		assertEquals(Constants.FROM_NO_MATCH_KEY, profile.getStringExtra("from"));
	}

	@Test
	public void chooserFromMenuOrButtonReloadsForThePlaceAndSetsTheTitle() throws Exception {
		String me = user("独行", 1, 33, 3301);
		user("澳门甲", 0, 34, 3401);
		user("澳门乙", 0, 34, 3402);
		AppHost.signIn(me);
		final Fragment f = openRow(4);
		// Nobody else is in province 33, so the empty message shows instead of the grid.
		AppHost.until(() -> shown(f, R.id.people_null), 10000);
		assertEquals("目前还没有同省的Ta", text(f.getView(), R.id.people_null));

		Toolbar toolbar = (Toolbar) f.getActivity().findViewById(R.id.tool_bar);
		// The menu item adds the chooser as a child DialogFragment; idling the main looper lets
		// that transaction run before getFragments is read.
		toolbar.getMenu().performIdentifierAction(R.id.menu_same_province_choose, 0);
		ShadowLooper.idleMainLooper();
		DialogFragment chooser = (DialogFragment) f.getChildFragmentManager().getFragments().get(0);
		AlertDialog dialog = (AlertDialog) chooser.getDialog();
		NumberPicker provinces = (NumberPicker) dialog.findViewById(R.id.number_choose_province);
		NumberPicker cities = (NumberPicker) dialog.findViewById(R.id.number_choose_city);
		// The province picker starts on 全部, the whole-country choice.
		assertEquals("全部", provinces.getDisplayedValues()[provinces.getValue()]);
		int macau = Arrays.asList(provinces.getDisplayedValues()).indexOf("澳门特别行政区");
		provinces.setValue(macau);
		// NumberPicker.setValue does not call the change listener, so the test calls it by hand to
		// make the chooser refill the city picker.
		shadowOf(provinces).getOnValueChangeListener().onValueChange(provinces, 0, macau);
		// The city list for a province ends with its own 全部 entry.
		assertEquals(Arrays.asList("澳门半岛", "氹仔", "全部"), Arrays.asList(cities.getDisplayedValues()));
		cities.setValue(1);
		// Confirming reloads for 澳门特别行政区 and 氹仔; of the two Macau users only 澳门乙 is expected, and
		// the title joins province and city with one space.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.gridview_sameprovince);
		AppHost.until(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE, 10000);
		assertEquals("澳门乙", text(row(f, R.id.gridview_sameprovince, 0), R.id.sameProvinceUsername));
		assertEquals("澳门特别行政区 氹仔", toolbar.getTitle().toString());

		f.getView().findViewById(R.id.sameprovince_choose).performClick();
		ShadowLooper.idleMainLooper();
		DialogFragment again = (DialogFragment) f.getChildFragmentManager().getFragments().get(0);
		assertTrue(again != chooser && again.getDialog().isShowing());
	}

	@Test
	public void visitorsShowWhoOpenedMyProfileWithTheUnreadMarkUntilTapped() throws Exception {
		String me = user("主人", 1, 31, 3101);
		String ta = user("小红", 0, 31, 3101);
		AppHost.signIn(me);
		// Row 7 is the visitor list, empty for a new user.
		final Fragment f = openRow(7);
		AppHost.until(() -> shown(f, R.id.visitor_null), 10000);

		// ta opens my profile on the app's own profile screen; then I pull my visitor list
		AppHost.signIn(ta);
		// The profile is opened the way the grid's tap opens it, with the same from value.
		AppHost.launch(Activity_Ta_Information.class, new Intent().putExtra(Constants.TA_UID_KEY, me).putExtra("from", Constants.FROM_NO_MATCH_KEY));
		// The profile screen's stored entry for me is the sign that it loaded, and with it that
		// the visit was recorded.
		AppHost.until(() -> prefs.contains(Constants.TA_INFO_PREF + me), 10000);
		AppHost.signIn(me);
		// The visitor list is reloaded by a pull, not on its own.
		pull(f);
		AppHost.until(() -> count(f, R.id.listview_visitor) == 1, 10000);
		assertFalse(shown(f, R.id.visitor_null));
		View row = row(f, R.id.listview_visitor, 0);
		assertEquals("小红", text(row, R.id.visitor_username));
		assertFalse(text(row, R.id.visitor_dateline).isEmpty());
		// A new visitor row carries the unread mark, and loading the list sets the stored
		// new-visitor count to 0; the -1 default tells a missing key apart from 0.
		assertEquals(View.VISIBLE, row.findViewById(R.id.people_list_undeal).getVisibility());
		assertEquals(0, prefs.getInt(Constants.NEW_VISITOR_COUNT_PREF, -1));

		// Takes the earlier started intent off first, since the profile launched for ta's visit
		// also targets Activity_Ta_Information.
		AppHost.nextStarted();
		row.findViewById(R.id.visitorLayout).performClick();
		// The mark clears at once on tap, without waiting for a reload.
		assertEquals(View.GONE, row.findViewById(R.id.people_list_undeal).getVisibility());
		assertEquals(ta, AppHost.awaitStarted("Activity_Ta_Information").getStringExtra(Constants.TA_UID_KEY));
	}

	@Test
	public void loveSecretsLoadsItsHomePageAndTheBottomBarWorks() throws Exception {
		AppHost.signIn(user("读者", 1, 32, 3201));
		Fragment f = openRow(3);
		WebView web = (WebView) f.getView().findViewById(R.id.webpage_love_secret);
		ShadowWebView shadow = shadowOf(web);
		// The home page is checked only after 600 ms of main-looper time, so its load is expected
		// to be posted with a delay.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		String home = "http://www.site.example/help/hao123";
		assertEquals(home, shadow.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getSettings().getUserAgentString().contains("UCBrowser"));

		// A link followed inside the page is loaded into the same WebView, not handed to another
		// app.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://lovematters.cn/category/all");
		assertEquals("http://lovematters.cn/category/all", shadow.getLastLoadedUrl());
		// Two history entries give the back and forward buttons somewhere to go.
		shadow.pushEntryToHistory("http://a.example/");
		shadow.pushEntryToHistory("http://b.example/");
		f.getView().findViewById(R.id.love_secret_left_layout).performClick();
		f.getView().findViewById(R.id.love_secret_right_layout).performClick();
		f.getView().findViewById(R.id.love_secret_refresh_layout).performClick();
		// Each of back, forward and refresh triggers exactly one WebView call.
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(1, shadow.getGoForwardInvocations());
		assertEquals(1, shadow.getReloadInvocations());
		f.getView().findViewById(R.id.love_secret_home_layout).performClick();
		assertEquals(home, shadow.getLastLoadedUrl());

		// The page title received by the chrome client becomes the toolbar title.
		shadow.getWebChromeClient().onReceivedTitle(web, "恋爱秘籍");
		assertEquals("恋爱秘籍", ((Toolbar) f.getActivity().findViewById(R.id.tool_bar)).getTitle().toString());
		// The page is marked finished before sharing, so the shared text starts with the title and
		// a space.
		shadow.getWebViewClient().onPageFinished(web, home);
		f.getView().findViewById(R.id.love_secret_share_layout).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(UMServiceFactory.getUMSocialService("com.umeng.share").getShareContentForTest().startsWith("恋爱秘籍 "));
		assertTrue(ShadowToast.showedToast(f.getString(R.string.share_completed)));
	}

	@Test
	public void pullReloadsAndServerErrorsAndOfflineShowTheirMessages() throws Exception {
		String me = user("老乡", 1, 28, 2801);
		// One neighbour exists at first, so the grid settles at a count of 1.
		user("邻居", 0, 28, 2801);
		AppHost.signIn(me);
		final Fragment f = openRow(4);
		AppHost.until(() -> count(f, R.id.gridview_sameprovince) == 1, 10000);
		// This neighbour is in another city of province 28, so a pull finding it shows the grid
		// covers the whole province.
		user("新邻居", 0, 28, 2802);
		pull(f);
		AppHost.until(() -> count(f, R.id.gridview_sameprovince) == 2, 10000);

		// An unknown session id makes the next pull fail with the expired-login toast while the
		// two loaded items stay.
		prefs.edit().putString("api_session_id", "expired").commit();
		pull(f);
		AppHost.until(() -> ShadowToast.showedToast("登录已过期，请重新登录"), 10000);
		assertEquals(2, count(f, R.id.gridview_sameprovince));

		// Signing in again restores a valid session, so the toasts that follow come from being
		// offline alone.
		AppHost.signIn(me);
		AppHost.offline();
		String offline = AppHost.app().getString(R.string.no_network_connection);
		// Each reset keeps a toast from an earlier step from satisfying the next check.
		ShadowToast.reset();
		pull(f);
		assertTrue(ShadowToast.showedToast(offline));
		ShadowToast.reset();
		openRow(7);
		assertTrue(ShadowToast.showedToast(offline));
		ShadowToast.reset();
		Fragment love = openRow(3);
		assertTrue(ShadowToast.showedToast(offline));
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// Offline, the love-secret page loads nothing even after the 600 ms that sufficed when
		// online.
		assertNull(shadowOf((WebView) love.getView().findViewById(R.id.webpage_love_secret)).getLastLoadedUrl());
	}
}
