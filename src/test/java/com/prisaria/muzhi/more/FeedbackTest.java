/*
 * Tests the feedback conversation opened from the drawer's row 6: loading it, sending, ignoring
 * blank input, copying, day labels, paging older messages, and error messages. feedback() launches
 * the drawer anew and replaces the view and list fields, so spinner(), send() and text() always
 * read the latest screen. text() binds a fresh view holder, so it reads what the adapter would
 * show at any position, laid out or not. Replies are seeded through the backend before the
 * fragment opens.
 */
package com.prisaria.muzhi.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.fragment.FeedbackFragment;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J54: the feedback conversation with the team, from the drawer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowWebIconDatabase.class)
public class FeedbackTest {
	BackendServer server;
	String me;
	SharedPreferences prefs;
	/**
	 * Replaced by every feedback() call.
	 */
	Activity_Drawer drawer;
	View view;
	RecyclerView list;

	@Before
	public void logIn() {
		server = AppHost.backend();
		me = server.createUser("fb" + System.nanoTime() + "@t.cn", "secret1", 0, "小芳", 1, 1);
		prefs = AppHost.signIn(me);
	}

	/** The drawer's row 6 (feedback). */
	FeedbackFragment feedback() {
		drawer = AppHost.launch(Activity_Drawer.class, new Intent());
		FeedbackFragment fragment = (FeedbackFragment) AppHost.openRow(drawer, 6);
		view = fragment.getView();
		list = (RecyclerView) view.findViewById(R.id.feedback_listView);
		return fragment;
	}

	SwipeRefreshLayout spinner() {
		return (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
	}

	void send(String text) throws Exception {
		((TextView) view.findViewById(R.id.feedback_edit)).setText(text);
		view.findViewById(R.id.feedback_submit).performClick();
	}

	/** The bubble of the message at position, as the list binds it; id: feedback_content or feedback_time. */
	@SuppressWarnings("unchecked")
	String text(int position, int id) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
		// The holder is created for the item's own view type, since the team's messages and mine
		// use different layouts.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return ((TextView) holder.itemView.findViewById(id)).getText().toString();
	}

	String text(int position) {
		return text(position, R.id.feedback_content);
	}

	@Test
	public void conversationSendsMessagesIgnoresBlankAndCopies() throws Exception {
		server.replyFeedback(me, "欢迎提意见");
		FeedbackFragment fragment = feedback();
		// Waits for the first load to finish; the single seeded team reply is the only item.
		AppHost.until(() -> !spinner().isRefreshing(), 10000);
		assertEquals(1, list.getAdapter().getItemCount());
		// a blank one is not sent (were it sent, it would hold the one-send-at-a-time slot or show as a bubble)
		send("   ");
		send("第一条");
		// Two items means only the non-blank message was added; the input box is cleared after a
		// send.
		AppHost.until(() -> list.getAdapter().getItemCount() == 2, 10000);
		assertEquals("", ((TextView) view.findViewById(R.id.feedback_edit)).getText().toString());
		assertEquals("第一条", text(1));
		// A message just sent gets a relative time counted in minutes.
		assertTrue(text(1, R.id.feedback_time).endsWith("分钟前"));
		// mine and the team's in their own bubbles
		assertTrue(list.getAdapter().getItemViewType(1) != list.getAdapter().getItemViewType(0));

		// Reopening reloads from the backend: the team's reply comes first, then mine.
		feedback();
		AppHost.until(() -> list.getAdapter().getItemCount() == 2 && !spinner().isRefreshing(), 10000);
		assertEquals("欢迎提意见", text(0));
		assertEquals("第一条", text(1));
		// The frames lay out the list so the holder at position 1 exists for the long press.
		AppHost.frames(drawer, 50);
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_content).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		// The first entry of the long-press menu copies the text and shows a toast.
		menu.getListView().performItemClick(null, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) drawer.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("第一条", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(drawer.getString(R.string.already_copy), ShadowToast.getTextOfLatestToast());

		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback_comman_question));
		Intent faq = AppHost.nextStarted();
		assertEquals("feedback", faq.getStringExtra("from"));
		// The FAQ menu opens a web page whose address carries the session id.
		assertTrue(MoreTest.webUrl(faq).startsWith("https://www.app.example/help/how?api_session_id="));
	}

	@Test
	public void repliesOfYesterdayReadYesterday() throws Exception {
		// The tests run in UTC+8: counted in UTC days, the first minute of yesterday reads 前天 from
		// 08:00 on, and the last one reads as minutes or hours before 08:00.
		Calendar yesterday = Calendar.getInstance();
		// Builds 00:01 and 23:59 of yesterday in local time, the two edges of the day.
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		yesterday.set(Calendar.HOUR_OF_DAY, 0);
		yesterday.set(Calendar.MINUTE, 1);
		long first = yesterday.getTimeInMillis();
		yesterday.set(Calendar.HOUR_OF_DAY, 23);
		yesterday.set(Calendar.MINUTE, 59);
		for (long at : new long[] { first, yesterday.getTimeInMillis() }) {
			long shift = at - System.currentTimeMillis();
			// The backend clock moves to that moment for the reply and then back, so later
			// requests see the present time.
			server.advanceClock(shift);
			server.replyFeedback(me, "昨天的回复");
			server.advanceClock(-shift);
		}
		feedback();
		AppHost.until(() -> list.getAdapter().getItemCount() == 2 && !spinner().isRefreshing(), 10000);
		assertEquals("昨天", text(0, R.id.feedback_time));
		assertEquals("昨天", text(1, R.id.feedback_time));
	}

	@Test
	public void pullingDownInsertsOlderPagesUntilNoneAreLeft() throws Exception {
		for (int i = 1; i <= 12; i++) {
			server.replyFeedback(me, "回复" + i);
		}
		feedback();
		// With 12 replies the first page holds the newest 10, so replies 3 to 12 show.
		AppHost.until(() -> list.getAdapter().getItemCount() == 10 && !spinner().isRefreshing(), 10000);
		assertEquals("回复3", text(0));
		// Reflection reads the pull-to-refresh listener so a pull can be triggered without a touch
		// gesture.
		Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
		field.setAccessible(true);
		SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) field.get(spinner());
		Thread.sleep(200); // one load at a time
		pull.onRefresh();
		// The pull adds the remaining two older replies at the front: reply 1 is at position 0 and
		// reply 12 at position 11.
		AppHost.until(() -> list.getAdapter().getItemCount() == 12 && !spinner().isRefreshing(), 10000);
		assertEquals("回复1", text(0));
		assertEquals("回复12", text(11));
		Thread.sleep(200);
		// No older page is left, so this pull changes nothing.
		pull.onRefresh();
		AppHost.until(() -> !spinner().isRefreshing(), 10000);
		// With nothing left to load, a pull turns the spinner off at once, so no wait is needed
		// before the check.
		spinner().setRefreshing(true);
		pull.onRefresh();
		assertFalse(spinner().isRefreshing());
		assertEquals(12, list.getAdapter().getItemCount());
	}

	@Test
	public void offlineAndExpiredSessionShowTheirMessages() throws Exception {
		// Offline, both opening the conversation and sending show the no-network toast at once.
		AppHost.offline();
		feedback();
		assertEquals(drawer.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		send("没有网络");
		assertEquals(drawer.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
		AppHost.online();

		// A bogus session makes the load fail with the expired-login message and leaves the list
		// empty.
		prefs.edit().putString("api_session_id", "expired").commit();
		feedback();
		AppHost.until(() -> !spinner().isRefreshing(), 10000);
		assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
		assertEquals(0, list.getAdapter().getItemCount());
	}
}
