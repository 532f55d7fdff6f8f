/*
 * Runs two users against the local backend and the in-process IM hub. Before each test, the hub
 * and the IM manager singleton are reset, two users are created and matched, and the first is
 * signed in. drawer() opens the main screen and waits until it has connected to the IM as that
 * user and cached the contact list. The tests then drive notifications, the conversation list, the
 * chat screen's bar, conversation settings, the blacklist and contacts. They check the outcomes in
 * the hub, the backend, the IM client and the app's prefs.
 */
package com.prisaria.muzhi.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Talking;
import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.fragment.MessageCenterFragment;
import com.prisaria.muzhi.im.RongImManager;
import com.prisaria.muzhi.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMHub;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/** Chat and contacts (J28-J35): two users writing to each other through the Rong IM and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest {
	/**
	 * Set by logIn() before each test.
	 */
	BackendServer server;
	String me, ta;
	SharedPreferences prefs;
	/**
	 * Set only by drawer(); the notification test uses it to deliver a new Intent to the running
	 * drawer.
	 */
	ActivityController<Activity_Drawer> controller;

	@Before
	public void logIn() throws Exception {
		RongIMHub.reset();
		// The IM manager is a process singleton: make it again for this test's application.
		java.lang.reflect.Field instance = RongImManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		RongImManager.init(AppHost.app());
		server = AppHost.backend();
		// nanoTime makes each e-mail unique, since the backend server lasts across the tests in a
		// sandbox and an address already used would be taken.
		long n = System.nanoTime();
		me = server.createUser("me" + n + "@t.cn", "secret1", 1, "阿明", 1, 1);
		ta = server.createUser("ta" + n + "@t.cn", "secret1", 0, "小红", 1, 1);
		// addMatch links the two users; the contact list and the friends list below then contain
		// ta.
		server.addMatch(me, ta, 1);
		prefs = AppHost.signIn(me);
		prefs.edit().putBoolean(Constants.HAS_LAUNCHED_PREF, true).commit();
	}

	/** The main screen, once it has connected the IM and loaded the contacts. */
	Activity_Drawer drawer() throws Exception {
		controller = Robolectric.buildActivity(Activity_Drawer.class, new Intent()).setup();
		// Two conditions: the IM client reports me as its current user, and the contact list is
		// cached under the pref key ending in me's uid.
		AppHost.until(() -> me.equals(client().getCurrentUserId()) && prefs.contains(Constants.CONTACT_LIST_PREF + me), 10000);
		return controller.get();
	}

	static RongIMClient client() {
		return RongIM.getInstance().getRongIMClient();
	}

	static Fragment page(Activity_Drawer drawer, int tab) {
		// Row 2 of the drawer shows the message center; the tests use tab 0 as the conversation
		// list and tab 1 as the contacts.
		MessageCenterFragment center = (MessageCenterFragment) AppHost.openRow(drawer, 2);
		center.pager.setCurrentItem(tab);
		// 400 ms of looper time lets the pager settle, so the chosen tab's fragment has its view.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		return center.fragments.get(tab);
	}

	Activity_Talking talk() {
		// Opens the chat with ta directly, with the target id and title extras that the app's own
		// routes put on it.
		return AppHost.launch(Activity_Talking.class, new Intent().putExtra(Constants.TARGET_ID_EXTRA, ta).putExtra(Constants.TITLE_EXTRA, "小红"));
	}

	/** The conversation view's part: 0 the message list, 1 the bar (图片, 位置, input, 发送). */
	static View part(Activity_Talking talking, int i) {
		// The conversation fragment's root has the message list as child 0 and the bar as child 1.
		// In the bar, 0 is the photo button, 2 the input and 3 send.
		return ((ViewGroup) talking.getSupportFragmentManager().findFragmentById(R.id.conversation).getView()).getChildAt(i);
	}

	static ViewGroup bar(Activity_Talking talking) {
		return (ViewGroup) part(talking, 1);
	}

	static String text(RongIMClient.Message message) {
		// Expects a text message; other content would throw ClassCastException.
		return ((TextMessage) message.getContent()).getContent();
	}

	@Test
	public void staleTokenIsRefreshedStoredAndUsedToReconnect() throws Exception {
		String key = Constants.RONGYUN_TOKEN_PREF + me;
		// A token the hub does not know forces the app to get a new one. The check below proves
		// the stored token now maps to me.
		prefs.edit().putString(key, "stale").commit();
		drawer();
		String token = prefs.getString(key, "");
		assertEquals(me, RongIMHub.userIdForToken(token));
		// After a disconnect the app reconnects by itself, and the stored token stays the same.
		RongIMHub.disconnect(me);
		AppHost.until(() -> me.equals(client().getCurrentUserId()), 5000);
		assertEquals(token, prefs.getString(key, ""));
		// ta's message showing up as one unread proves the reconnected client receives.
		assertTrue(RongIMHub.send(ta, me, TextMessage.obtain("还在吗")));
		AppHost.until(() -> client().getUnreadCount(RongIMClient.ConversationType.PRIVATE, ta) == 1, 5000);
	}

	@Test
	public void incomingMessageNotifiesAndTheNotificationOpensTheChat() throws Exception {
		drawer();
		NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		RongIMHub.send(ta, me, TextMessage.obtain("你好"));
		// The notification's id is ta's uid parsed as an int, so this needs a numeric uid.
		AppHost.until(() -> shadowOf(manager).getNotification(Integer.parseInt(ta)) != null, 5000);
		Notification notification = shadowOf(manager).getNotification(Integer.parseInt(ta));
		assertEquals("小红：你好", notification.tickerText.toString());
		// With the vibration pref untouched, the notification vibrates.
		assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);
		// The settings decide: no vibration when it is off.
		prefs.edit().putBoolean(Constants.IS_VIBRATOR_PREF, false).commit();
		RongIMHub.send(ta, me, TextMessage.obtain("在吗"));
		AppHost.until(() -> "小红：在吗".equals(String.valueOf(shadowOf(manager).getNotification(Integer.parseInt(ta)).tickerText)), 5000);
		notification = shadowOf(manager).getNotification(Integer.parseInt(ta));
		// With vibration off, the defaults hold neither vibration nor sound.
		assertEquals(0, notification.defaults & (Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND));
		// The notification's saved Intent goes to the running drawer as a new Intent, and the
		// drawer then starts the chat with ta.
		controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
		Intent chat = AppHost.awaitStarted("Activity_Talking");
		assertEquals(ta, chat.getStringExtra(Constants.TARGET_ID_EXTRA));
		assertEquals("小红", chat.getStringExtra(Constants.TITLE_EXTRA));
	}

	@Test
	public void conversationListShowsOpensAndClearsAll() throws Exception {
		Activity_Drawer drawer = drawer();
		String other = server.createUser("o" + System.nanoTime() + "@t.cn", "secret1", 1, "小刚", 1, 1);
		RongIMHub.send(ta, me, TextMessage.obtain("在吗"));
		// me writes to the new user, so the list holds two conversations: one incoming from ta,
		// one outgoing to other.
		RongIM.getInstance().sendTextMessage(RongIMClient.ConversationType.PRIVATE, other, "你好", null);
		ListView list = (ListView) page(drawer, 0).getView();
		AppHost.until(() -> list.getAdapter().getCount() == 2, 5000);
		// Item 1 here is ta's conversation, with its last text and one unread message.
		UIConversation first = (UIConversation) list.getAdapter().getItem(1);
		assertEquals("小红", first.getUIConversationTitle());
		assertEquals("在吗", first.getConversationContent());
		assertEquals(1, first.getUnReadMessageCount());
		list.performItemClick(null, 1, 1);
		Intent chat = AppHost.awaitStarted("Activity_Talking");
		assertEquals(ta, chat.getStringExtra(Constants.TARGET_ID_EXTRA));
		assertEquals("小红", chat.getStringExtra(Constants.TITLE_EXTRA));
		// Clear-all from the menu asks first. After confirming, both the list and the IM's
		// conversation list are empty.
		shadowOf(drawer).clickMenuItem(R.id.menu_chat_list_clear_all);
		AppHost.confirm();
		AppHost.until(() -> list.getAdapter().getCount() == 0, 5000);
		assertTrue(RongIM.getInstance().getConversationList().isEmpty());
	}

	@Test
	public void chatSendsReceivesAndOpensProfiles() throws Exception {
		drawer();
		Activity_Talking talking = talk();
		((EditText) bar(talking).getChildAt(2)).setText("你好呀");
		// The sent text and ta's reply make two rows. The hub holds both in one conversation, the
		// sent one first and from me.
		bar(talking).getChildAt(3).performClick();
		RongIMHub.send(ta, me, TextMessage.obtain("嗨"));
		ListView list = (ListView) part(talking, 0);
		AppHost.until(() -> list.getAdapter().getCount() == 2, 5000);
		List<RongIMClient.Message> got = RongIMHub.messages(ta, me);
		assertEquals("你好呀", text(got.get(0)));
		assertEquals(me, got.get(0).getSenderUserId());
		ViewGroup reply = (ViewGroup) list.getAdapter().getView(1, null, list);
		assertEquals("嗨", ((TextView) reply.getChildAt(1)).getText().toString());
		// Child 0 of a row is its avatar. ta's avatar opens ta's profile with ta's uid, and me's
		// own avatar opens my profile.
		reply.getChildAt(0).performClick();
		assertEquals(ta, AppHost.awaitStarted("Activity_Ta_Information").getStringExtra(Constants.TA_UID_KEY));
		((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).performClick();
		AppHost.awaitStarted("Activity_My_Profile_After_Meet");
	}

	@Test
	public void pickedPhotosAreSentAsImages() throws Exception {
		drawer();
		Activity_Talking talking = talk();
		// The bar's photo button starts the multi-photo picker.
		bar(talking).getChildAt(0).performClick();
		Intent pick = AppHost.awaitStarted("Activity_Choose_Photo_Multi");
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList("file://" + AppHost.png("p0.png").getPath(), AppHost.png("p1.png").getPath()));
		shadowOf(talking).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", paths));
		AppHost.until(() -> RongIMHub.messages(ta, me).size() == 2, 5000);
		for (RongIMClient.Message message : RongIMHub.messages(ta, me)) {
			assertTrue(message.getContent() instanceof ImageMessage);
		}
	}

	@Test
	public void namesAndAvatarsResolveThroughTheHelperAndTheServer() throws Exception {
		drawer();
		String other = server.createUser("o" + System.nanoTime() + "@t.cn", "secret1", 1, "小刚", 1, 1);
		// ta's name resolves at once and ta is the first friend. me's own name resolves only after
		// the profile reaches the prefs.
		assertEquals("小红", RongIM.getInstance().getUserInfo(ta).getName());
		assertEquals(ta, RongImManager.getInstance().getFriends().get(0).getUserId());
		AppHost.until(() -> prefs.contains("username"), 5000);
		assertEquals("阿明", RongIM.getInstance().getUserInfo(me).getName());
		// A user who is neither me nor a match is null at first, then filled in from the server
		// with a portrait on the local backend.
		assertNull(RongIM.getInstance().getUserInfo(other));
		AppHost.until(() -> RongIM.getInstance().getUserInfo(other) != null, 5000);
		assertEquals("小刚", RongIM.getInstance().getUserInfo(other).getName());
		assertTrue(RongIM.getInstance().getUserInfo(other).getPortraitUri().startsWith("http://127.0.0.1"));
	}

	@Test
	public void settingsPinMuteAndClearTheConversation() throws Exception {
		drawer();
		RongIMHub.send(ta, me, TextMessage.obtain("在吗"));
		Activity_Talking talking = talk();
		shadowOf(talking).clickMenuItem(R.id.menu_conversation_settting);
		Activity settings = AppHost.follow(AppHost.awaitStarted("Activity_Conversation_Setting"));
		ShadowLooper.idleMainLooper();
		// Both switches are clicked. Pinning shows on the IM conversation, and each switch shows
		// its success toast.
		settings.findViewById(R.id.conversation_setting_top).performClick();
		settings.findViewById(R.id.conversation_setting_do_not_disturb).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(client().getConversation(RongIMClient.ConversationType.PRIVATE, ta).isTop());
		assertTrue(ShadowToast.showedToast("置顶成功") && ShadowToast.showedToast("设置免打扰成功"));
		// A new settings screen reads the state back, so both switches start checked.
		Activity again = AppHost.launch(settings.getClass(), settings.getIntent());
		ShadowLooper.idleMainLooper();
		assertTrue(((android.widget.Checkable) again.findViewById(R.id.conversation_setting_top)).isChecked());
		assertTrue(((android.widget.Checkable) again.findViewById(R.id.conversation_setting_do_not_disturb)).isChecked());
		// Clearing, once confirmed, removes every message in the hub's conversation and shows a
		// toast.
		again.findViewById(R.id.conversation_setting_clear).performClick();
		AppHost.confirm();
		assertTrue(RongIMHub.messages(me, ta).isEmpty());
		assertTrue(ShadowToast.showedToast("消息已清空"));
	}

	@Test
	public void blacklistedUsersMessagesNoLongerArriveUntilRemoved() throws Exception {
		drawer();
		Activity settings = AppHost.launch(com.prisaria.muzhi.activity.Activity_Conversation_Setting.class,
				new Intent().putExtra("uid", ta).putExtra("title", "小红"));
		ShadowLooper.idleMainLooper();
		View blacklist = settings.findViewById(R.id.conversation_setting_blacklist);
		blacklist.performClick();
		// Cancelling the confirmation leaves the switch off, and ta's message still gets through.
		AppHost.press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(((android.widget.Checkable) blacklist).isChecked());
		assertTrue(RongIMHub.send(ta, me, TextMessage.obtain("一")));
		blacklist.performClick();
		AppHost.confirm();
		// The blacklist state is read back from the server until it turns 1.
		AppHost.until(() -> new ApiClient(settings).isBlack(ta).getJSONObject("data").getInt("isblack") == 1, 5000);
		assertTrue(ShadowToast.showedToast("加入黑名单成功"));
		// While ta is blacklisted, the hub refuses ta's message, and only the first one stays
		// stored.
		assertFalse(RongIMHub.send(ta, me, TextMessage.obtain("二")));
		ShadowLooper.idleMainLooper();
		assertEquals(1, RongIMHub.messages(me, ta).size());
		// Removing from the blacklist shows no confirmation; the server's state returns to 0, and
		// ta can send again.
		blacklist.performClick();
		AppHost.until(() -> new ApiClient(settings).isBlack(ta).getJSONObject("data").getInt("isblack") == 0, 5000);
		assertTrue(ShadowToast.showedToast("移除黑名单成功"));
		assertTrue(RongIMHub.send(ta, me, TextMessage.obtain("三")));
	}

	@Test
	public void contactsOpenAChatAndDeleteOne() throws Exception {
		Activity_Drawer drawer = drawer();
		RecyclerView list = (RecyclerView) page(drawer, 1).getView().findViewById(R.id.scroll);
		AppHost.until(() -> list.getAdapter().getItemCount() == 1, 5000);
		// Frames lay out the RecyclerView, so a view holder for position 0 exists.
		AppHost.frames(drawer, 100);
		View row = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("小红", ((TextView) row.findViewById(R.id.success_username)).getText().toString());
		// Tapping the row opens the chat with ta, and tapping its avatar opens ta's profile.
		row.findViewById(R.id.frameLayout).performClick();
		assertEquals(ta, AppHost.awaitStarted("Activity_Talking").getStringExtra(Constants.TARGET_ID_EXTRA));
		row.findViewById(R.id.success_avatar).performClick();
		assertEquals(ta, AppHost.awaitStarted("Activity_Ta_Information").getStringExtra(Constants.TA_UID_KEY));
		// A long press opens a list dialog. Item 0 and then a confirmation remove the contact from
		// the list at once, and from the server's matches soon after.
		row.findViewById(R.id.frameLayout).performLongClick();
		AppHost.choose(0);
		AppHost.confirm();
		assertEquals(0, list.getAdapter().getItemCount());
		AppHost.until(() -> new ApiClient(AppHost.app()).successMatches().getJSONArray("users").length() == 0, 5000);
	}

	@Test
	public void offlineKeepsContactsAndMessages() throws Exception {
		Activity_Drawer drawer = drawer();
		RongIMHub.send(ta, me, TextMessage.obtain("在吗"));
		RecyclerView list = (RecyclerView) page(drawer, 1).getView().findViewById(R.id.scroll);
		AppHost.until(() -> list.getAdapter().getItemCount() == 1, 5000);
		AppHost.frames(drawer, 100);
		// Offline, deleting a contact only shows the network toast, and the row stays.
		AppHost.offline();
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frameLayout).performLongClick();
		AppHost.choose(0);
		assertTrue(ShadowToast.showedToast(AppHost.app().getString(R.string.no_network_connection)));
		assertEquals(1, list.getAdapter().getItemCount());
		Activity settings = AppHost.launch(com.prisaria.muzhi.activity.Activity_Conversation_Setting.class,
				new Intent().putExtra("uid", ta).putExtra("title", "小红"));
		ShadowToast.reset();
		// Clearing the conversation offline also only shows the network toast, and the message
		// stays in the hub.
		settings.findViewById(R.id.conversation_setting_clear).performClick();
		AppHost.confirm();
		assertTrue(ShadowToast.showedToast(AppHost.app().getString(R.string.no_network_connection)));
		assertEquals(1, RongIMHub.messages(me, ta).size());
	}
}
