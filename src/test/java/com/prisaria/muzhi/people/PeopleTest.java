/*
 * Exercises the other user's profile, the answer screen, the people-I-met pager and the
 * answers-to-me tabs against the backend from AppHost. Each test creates users, questions and
 * matches on the server, signs one of them in with logIn, launches a screen and drives it with
 * clicks, long presses, dialog choices and touches. It waits with AppHost.until for the background
 * requests to finish. When one screen starts another, follow opens the started intent and returnTo
 * feeds its result back, so the opener's lists can be checked after an answer is dealt. Outcomes
 * are checked both in the screens' lists and by reading the server through ApiClient with the
 * signed-in session.
 */
package com.prisaria.muzhi.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.profile.ProfileTest;
import com.prisaria.muzhi.activity.Activity_Answer_Ta;
import com.prisaria.muzhi.activity.Activity_My_People_View_Pager;
import com.prisaria.muzhi.activity.Activity_Ta_Answer;
import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.fragment.MyPeopleFragment;
import com.prisaria.muzhi.fragment.TaAnswerFragment;
import com.prisaria.muzhi.fragment.TaAnswerTabsFragment;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMHub;

/** The other user's profile, answering, the people I met, accepting or refusing, reporting (J22-J27). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeopleTest {
	BackendServer server;
	SharedPreferences prefs;
	/**
	 * Starts at nanoTime and is incremented for each user, so every e-mail in a run is distinct.
	 */
	long n = System.nanoTime();

	@Before
	public void setUp() {
		server = AppHost.backend();
		prefs = AppHost.app().getSharedPreferences(AppConfig.ACCOUNT_KEY, Context.MODE_PRIVATE);
	}

	String user(String name, String... questions) {
		// The name serves as both the display name and the e-mail prefix; any questions become
		// that user's own questions.
		return server.createUser(name + (++n) + "@t.cn", "secret1", 1, name, 1, 1, questions);
	}

	/** Logs uid in: a session, then the profile stored as the app stores it after a log-in. */
	void logIn(String uid) throws Exception {
		// Clearing first drops the previous user's profile keys, so a second logIn in the same
		// test starts from nothing.
		prefs.edit().clear().commit();
		AppHost.signIn(uid);
		// Fetches the profile with the new session and stores it as a log-in does; the meet checks
		// later read keys such as self_judge and point from it.
		AppUtils.saveProfile(AppHost.app(), new ApiClient(AppHost.app()).getProfile(uid).toString(), prefs);
	}

	static Activity_Ta_Information profile(String uid) {
		Intent intent = new Intent(AppHost.app(), Activity_Ta_Information.class);
		// Opens the profile through the no-match path; the tests then wait for the meet button to
		// appear.
		intent.putExtra("from", Constants.FROM_NO_MATCH_KEY).putExtra(Constants.TA_UID_KEY, uid);
		return AppHost.launch(Activity_Ta_Information.class, intent);
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The text of the view, or null while it is not there yet. */
	static String text(Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The cast is unchecked, so a caller expecting the wrong screen type gets a ClassCastException
	 * at its own assignment.
	 */
	static <T extends Activity> T follow() throws Exception {
		@SuppressWarnings("unchecked")
		T next = (T) AppHost.follow(AppHost.nextStarted());
		return next;
	}

	/** Passes what the finished screen returned back to the screen that started it. */
	static void returnTo(Activity opener, Intent started, Activity finished) {
		// The finished screen must already have called finish; otherwise its result may not be set
		// yet.
		assertTrue(finished.isFinishing());
		// Delivers the finished screen's result code and data to the opener's onActivityResult,
		// matched to the request made by started.
		shadowOf(opener).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	static TaAnswerTabsFragment tabs(Activity_Ta_Answer screen) {
		return (TaAnswerTabsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_ta_answer);
	}

	/** A finger held on the middle of the list's first row until the long press, then lifted. */
	static void longPress(Activity activity, View list) {
		// Lays out for 100 ms so the first row has a size and a position.
		AppHost.frames(activity, 100);
		View row = ((ViewGroup) list).getChildAt(0);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// Centre of the row in window coordinates; for example, a row at (0, 200) of size 720 by
		// 150 gives (360, 275).
		int x = at[0] + row.getWidth() / 2, y = at[1] + row.getHeight() / 2;
		AppHost.touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// Holding for 1000 ms of frames goes well past the long-press timeout.
		AppHost.frames(activity, 1000);
		AppHost.touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void meetingTaOnTheProfileSpendsTwoHeartsAndOpensTheDetails() throws Exception {
		String me = user("阿明"), ta = user("小红", "你喜欢什么？");
		// Five hearts; meeting spends two, which leaves three.
		server.addPoints(me, 5);
		logIn(ta);
		// ta uploads a photo while signed in, so the profile has a photo1 to tap.
		new ApiClient(AppHost.app()).addPhotos(new ArrayList<String>(Arrays.asList(AppHost.png("p.png").getPath())));
		logIn(me);
		final Activity_Ta_Information info = profile(ta);
		AppHost.until(() -> shown(info, R.id.ta_info_meet), 10000);
		assertEquals("小红", text(info, R.id.ta_info_username));
		assertEquals("邂逅Ta后才能查看", text(info, R.id.ta_info_self_judge));
		AppHost.frames(info, 100);
		// Before meeting, tapping a photo asks to meet, and confirming spends the hearts.
		info.findViewById(R.id.photo1).performClick();
		AppHost.confirm();
		AppHost.until(() -> shown(info, R.id.ta_info_answer), 10000);
		assertEquals("开朗", text(info, R.id.ta_info_self_judge));
		// Both the server's count and the stored point fall from 5 to 3.
		assertEquals(3, server.points(me));
		assertEquals("3", prefs.getString("point", ""));
		AppHost.frames(info, 100);
		// After meeting, the same photo opens the photo viewer instead.
		info.findViewById(R.id.photo1).performClick();
		assertEquals("photos", AppHost.nextStarted().getStringExtra("from"));
		info.findViewById(R.id.ta_info_answer).performClick();
		Intent answer = AppHost.nextStarted();
		assertEquals(Activity_Answer_Ta.class.getName(), answer.getComponent().getClassName());
		assertEquals(ta, answer.getStringExtra("user_ta_uid"));
		// This path sets menu_answer to 2, while the answers-to-me path in the accept test sets 1.
		assertEquals(2, answer.getIntExtra("menu_answer", 0));
	}

	@Test
	public void answeringSomeoneIMetMovesThemToAnsweredAndStoresTheAnswers() throws Exception {
		String asker = user("小红", "你喜欢什么？", "周末做什么？"), me = user("阿明");
		// A match of me with the asker, still at 0, lands in my unanswered tab.
		server.addMatch(me, asker, 0);
		logIn(me);
		final Activity_My_People_View_Pager pager = AppHost.launch(Activity_My_People_View_Pager.class, new Intent());
		// Tab 0 holds the unanswered people and tab 1 the answered ones.
		final MyPeopleFragment unanswered = (MyPeopleFragment) pager.fragments.get(0);
		MyPeopleFragment answered = (MyPeopleFragment) pager.fragments.get(1);
		AppHost.until(() -> unanswered.peopleList.size() == 1, 10000);
		longPress(pager, unanswered.getView().findViewById(R.id.list_my_people));
		// The long press starts nothing by itself; it opens a choice list, whose first item opens
		// the answer screen.
		assertNull(shadowOf(pager).peekNextStartedActivity());
		AppHost.choose(0);
		// Peeked rather than taken, so returnTo can hand the result back against this request.
		Intent started = shadowOf(pager).peekNextStartedActivity();
		final Activity_Answer_Ta answer = follow();
		final LinearLayout rows = (LinearLayout) answer.findViewById(R.id.layoutScroolChild);
		// Three rows for two questions; the answer fields are in rows 1 and 2.
		AppHost.until(() -> rows.getChildCount() == 3, 10000);
		// Submitting with empty answers is refused with a toast and nothing is sent.
		answer.findViewById(R.id.answerTaSubmit).performClick();
		assertEquals("必须要回答完所有问题才可以提交哦", toast());
		((EditText) rows.getChildAt(1).findViewById(R.id.show_question_edit_answer)).setText("爬山");
		((EditText) rows.getChildAt(2).findViewById(R.id.show_question_edit_answer)).setText("看书");
		answer.findViewById(R.id.answerTaSubmit).performClick();
		AppHost.until(() -> answer.isFinishing(), 10000);
		// Handing the result back moves the person from unanswered to answered.
		returnTo(pager, started, answer);
		assertEquals(0, unanswered.peopleList.size());
		assertEquals(1, answered.peopleList.get(0).getIsAnswer());
		JSONArray qas = new ApiClient(AppHost.app()).viewAnswer(me, asker).getJSONArray("qas");
		// The second answer is read back from the server to prove it was stored.
		assertEquals("看书", qas.getJSONObject(1).getString("answer_content"));
	}

	@Test
	public void acceptingAnAnswerMakesAMatchAndHandsOverToTheChat() throws Exception {
		String me = user("小红", "你喜欢什么？"), ta = user("阿明");
		// ta has already answered my question with 爬山; state 0 puts the answer among my undealt
		// ones.
		server.addMatch(ta, me, 0, "爬山");
		logIn(me);
		// Connects the chat client as me so that accepting can send a chat message; the callbacks
		// are ignored.
		RongIM.connect(RongIMHub.issueToken(me), new RongIMClient.ConnectCallback() {
			public void onSuccess(String userId) {
			}

			public void onError(ErrorCode errorCode) {
			}
		});
		Activity_Ta_Answer screen = AppHost.launch(Activity_Ta_Answer.class, new Intent());
		final TaAnswerFragment undeal = tabs(screen).fragments.get(0);
		AppHost.until(() -> undeal.answers.size() == 1, 10000);
		undeal.onItemClick(0);
		Intent openedInfo = shadowOf(screen).peekNextStartedActivity();
		final Activity_Ta_Information info = follow();
		AppHost.until(() -> shown(info, R.id.ta_info_answer), 10000);
		info.findViewById(R.id.ta_info_answer).performClick();
		Intent openedAnswer = shadowOf(info).peekNextStartedActivity();
		// Coming from the answers-to-me path, the answer screen opens with menu_answer 1, which
		// offers accept and refuse.
		assertEquals(1, openedAnswer.getIntExtra("menu_answer", 0));
		final Activity_Answer_Ta answer = follow();
		AppHost.until(() -> "爬山".equals(text(answer, R.id.show_answer_question_answer)), 10000);
		answer.findViewById(R.id.button_ta_answer_accept).performClick();
		AppHost.confirm();
		AppHost.until(() -> answer.isFinishing(), 10000);
		// Accepting sends exactly one chat message between the two users.
		AppHost.until(() -> RongIMHub.messages(ta, me).size() == 1, 5000);
		returnTo(info, openedAnswer, answer);
		// Once matched, the message button opens the chat with ta as the target.
		info.findViewById(R.id.ta_info_message).performClick();
		AppHost.until(() -> shadowOf(info).peekNextStartedActivity() != null, 5000);
		assertEquals(ta, AppHost.nextStarted().getStringExtra(Constants.TARGET_ID_EXTRA));
		// finish is needed so that returnTo's isFinishing check holds and the profile's result
		// reaches the tabs.
		info.finish();
		returnTo(screen, openedInfo, info);
		assertEquals(0, undeal.answers.size());
		// An accepted answer moves to the dealt tab with deal type 1; the refusal test sees 2.
		assertEquals(1, tabs(screen).fragments.get(1).answers.get(0).getDealType());
		assertTrue(new ApiClient(AppHost.app()).successMatches().getJSONArray("users").toString().contains("阿明"));
	}

	@Test
	public void refusingShowsAsRefusedOnBothSides() throws Exception {
		String me = user("小红", "你喜欢什么？"), ta = user("阿强");
		server.addMatch(ta, me, 0, "唱歌");
		logIn(me);
		Activity_Ta_Answer screen = AppHost.launch(Activity_Ta_Answer.class, new Intent());
		final TaAnswerFragment undeal = tabs(screen).fragments.get(0);
		AppHost.until(() -> undeal.answers.size() == 1, 10000);
		// A long press followed by the first choice opens the answer screen, as a plain click
		// does.
		undeal.onItemLongClick(0);
		AppHost.choose(0);
		Intent started = shadowOf(screen).peekNextStartedActivity();
		final Activity_Answer_Ta answer = follow();
		AppHost.until(() -> "唱歌".equals(text(answer, R.id.show_answer_question_answer)), 10000);
		answer.findViewById(R.id.button_ta_answer_refuse).performClick();
		AppHost.confirm();
		AppHost.until(() -> answer.isFinishing(), 10000);
		returnTo(screen, started, answer);
		// The refused answer moves to the dealt tab with deal type 2.
		assertEquals(2, tabs(screen).fragments.get(1).answers.get(0).getDealType());

		// Signed in as ta, the same refusal shows under answered with deal type 2.
		logIn(ta);
		Activity_My_People_View_Pager pager = AppHost.launch(Activity_My_People_View_Pager.class, new Intent());
		final MyPeopleFragment answered = (MyPeopleFragment) pager.fragments.get(1);
		AppHost.until(() -> answered.peopleList.size() == 1, 10000);
		assertEquals(2, answered.peopleList.get(0).getDealType());
	}

	@Test
	public void scrollingPastTheLastPageKeepsThePeopleShown() throws Exception {
		String me = user("阿明"), ta = user("小红", "你喜欢什么？");
		server.addMatch(me, ta, 0);
		logIn(me);
		final Activity_My_People_View_Pager pager = AppHost.launch(Activity_My_People_View_Pager.class, new Intent());
		final MyPeopleFragment unanswered = (MyPeopleFragment) pager.fragments.get(0);
		AppHost.until(() -> unanswered.peopleList.size() == 1, 10000);
		final View loading = unanswered.getView().findViewById(R.id.loadingView);
		// Frames let the list lay out; the 400 px upward drag from y 900 then reaches the last row
		// and asks for page 2.
		AppHost.frames(pager, 300);
		AppHost.touch(pager, MotionEvent.ACTION_DOWN, 360, 900);
		AppHost.slide(pager, 360, 900, 500);
		// the drag ends at the last row: page 2 is asked for with the loading view, and it is empty
		AppHost.touch(pager, MotionEvent.ACTION_UP, 360, 500);
		// Frames run inside the wait so the list's animations advance; the wait ends when the
		// loading view hides.
		AppHost.until(() -> {
			AppHost.frames(pager, 50);
			return loading.getVisibility() == View.INVISIBLE;
		}, 10000);
		// The empty page 2 adds nothing, and the one person stays shown instead of the empty view.
		assertEquals(1, unanswered.peopleList.size());
		View list = unanswered.getView().findViewById(R.id.list_my_people), empty = unanswered.getView().findViewById(R.id.people_null);
		assertTrue(list.getVisibility() == View.VISIBLE && empty.getVisibility() != View.VISIBLE);
	}

	@Test
	public void aTurnedAnswersScreenStillMovesADealtAnswer() throws Exception {
		String me = user("小红", "你喜欢什么？"), ta = user("阿强");
		server.addMatch(ta, me, 0, "唱歌");
		logIn(me);
		// Built through a controller so the screen can be recreated, as on a rotation.
		ActivityController<Activity_Ta_Answer> controller = Robolectric.buildActivity(Activity_Ta_Answer.class, new Intent()).setup();
		AppHost.frames(controller.get(), 200);
		// Tab 1 is selected before recreating, to check that the choice survives.
		ProfileTest.tapTab(controller.get(), 1);
		controller.recreate();
		final Activity_Ta_Answer screen = controller.get();
		AppHost.frames(screen, 200);
		// the restored fragment is kept, with the tab that was open
		assertEquals(1, tabs(screen).viewPager.getCurrentItem());
		ProfileTest.tapTab(screen, 0);
		final RecyclerView list = (RecyclerView) tabs(screen).getView().findViewById(R.id.list_ta_answer);
		AppHost.until(() -> {
			AppHost.frames(screen, 50);
			return list.getChildCount() == 1;
		}, 10000);
		AppHost.tap(screen, list.getChildAt(0));
		AppHost.frames(screen, 100);
		// Answers the started screen directly with dealtype 1, as accepting would.
		shadowOf(screen).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("dealtype", 1));
		assertEquals(0, tabs(screen).fragments.get(0).answers.size());
		assertEquals(1, tabs(screen).fragments.get(1).answers.get(0).getDealType());
	}

	@Test
	public void reportingTaShowsTheServersMessage() throws Exception {
		String me = user("阿明"), ta = user("小红");
		logIn(me);
		final Activity_Ta_Information info = profile(ta);
		AppHost.until(() -> shown(info, R.id.ta_info_meet), 10000);
		// The report item asks for confirmation, and the toast carries the server's message.
		shadowOf(info).clickMenuItem(R.id.menu_ta_info_report);
		AppHost.confirm();
		AppHost.awaitToast("举报成功，我们会尽快处理");
	}

	@Test
	public void deletingPeopleRemovesThemOnMySideOnly() throws Exception {
		String me = user("小红", "你喜欢什么？"), met = user("阿明"), answerer = user("阿强");
		server.addMatch(me, met, 0);
		server.addMatch(answerer, me, 0, "爬山");
		logIn(me);
		Activity_My_People_View_Pager pager = AppHost.launch(Activity_My_People_View_Pager.class, new Intent());
		final MyPeopleFragment unanswered = (MyPeopleFragment) pager.fragments.get(0);
		AppHost.until(() -> unanswered.peopleList.size() == 1, 10000);
		unanswered.onItemLongClick(0);
		// The second choice is delete, followed by its confirmation dialog.
		AppHost.choose(1);
		AppHost.confirm();
		assertEquals(0, unanswered.peopleList.size());
		AppHost.awaitToast("删除成功");
		ShadowToast.reset();
		Activity_Ta_Answer screen = AppHost.launch(Activity_Ta_Answer.class, new Intent());
		final TaAnswerFragment undeal = tabs(screen).fragments.get(0);
		AppHost.until(() -> undeal.answers.size() == 1, 10000);
		undeal.onItemLongClick(0);
		AppHost.choose(1);
		AppHost.confirm();
		AppHost.awaitToast("删除成功");
		// Afterwards the server's lists for me are both empty.
		assertEquals(0, new ApiClient(AppHost.app()).matchHistory(1, "unanswer").getJSONArray("matchs").length());
		assertEquals(0, new ApiClient(AppHost.app()).beMatched(1, "undeal").getJSONArray("matchs").length());
		logIn(answerer);
		// The answerer's answered history still holds the match, so deleting only removes it on my
		// side.
		assertEquals(1, new ApiClient(AppHost.app()).matchHistory(1, "answered").getJSONArray("matchs").length());
	}

	@Test
	public void meetingNeedsHeartsAndACompleteProfile() throws Exception {
		String me = user("阿明"), ta = user("小红");
		// One heart, fewer than the two that meeting spent in the first test.
		server.addPoints(me, 1);
		logIn(me);
		Activity_Ta_Information info = profile(ta);
		info.findViewById(R.id.ta_info_meet).performClick();
		final Dialog meet = ShadowDialog.getLatestDialog();
		// The first confirm accepts the meet dialog; once a different dialog appears, the second
		// confirm opens Activity_Heart_Zone.
		AppHost.confirm();
		AppHost.until(() -> ShadowDialog.getLatestDialog() != meet, 5000);
		AppHost.confirm();
		assertEquals("com.prisaria.muzhi.activity.Activity_Heart_Zone", AppHost.nextStarted().getComponent().getClassName());
		// No heart was spent.
		assertEquals(1, server.points(me));

		// With self_judge emptied, the meet confirm opens Activity_My_Profile_After_Meet instead.
		prefs.edit().putString("self_judge", "").commit();
		info.findViewById(R.id.ta_info_meet).performClick();
		AppHost.confirm();
		assertEquals("com.prisaria.muzhi.activity.Activity_My_Profile_After_Meet", AppHost.nextStarted().getComponent().getClassName());
	}

	@Test
	public void failuresShowTheirMessage() throws Exception {
		String me = user("阿明"), ta = user("小红", "你喜欢什么？");
		logIn(me);
		// An invalid session makes the profile load answer with the log-in-expired toast.
		prefs.edit().putString("api_session_id", "expired").commit();
		profile(ta);
		AppHost.awaitToast("登录已过期，请重新登录");

		logIn(me);
		// isAfterAnswer with no stored answer makes the screen finish with a not-found toast.
		Intent view = new Intent().putExtra("user_ta_uid", ta).putExtra("isAfterAnswer", true);
		final Activity_Answer_Ta answer = AppHost.launch(Activity_Answer_Ta.class, view);
		AppHost.until(() -> answer.isFinishing(), 10000);
		assertEquals("没有找到回答", toast());

		String url = System.getProperty("muzhi.api.url");
		// Port 1 on localhost has nothing listening, so every request fails; the loading view must
		// still hide within 15 s. The finally block puts the previous URL back for the steps after
		// it.
		System.setProperty("muzhi.api.url", "http://127.0.0.1:1/api/");
		try {
			final Activity_Ta_Answer screen = AppHost.launch(Activity_Ta_Answer.class, new Intent());
			final View loading = tabs(screen).fragments.get(0).getView().findViewById(R.id.loadingView);
			AppHost.until(() -> {
				AppHost.frames(screen, 50);
				return loading.getVisibility() == View.INVISIBLE;
			}, 15000);
		} finally {
			System.setProperty("muzhi.api.url", url);
		}

		ShadowToast.reset();
		// Offline, the profile shows the no-network toast and neither the meet button nor the
		// loading view.
		AppHost.offline();
		Activity_Ta_Information info = profile(ta);
		assertEquals("网络连接不可用", toast());
		assertTrue(!shown(info, R.id.ta_info_meet) && !shown(info, R.id.loadingView));
	}
}
