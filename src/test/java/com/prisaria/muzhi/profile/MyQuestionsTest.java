/*
 * Tests the profile's questions page against the server: listing, adding, editing and deleting,
 * plus refusal of empty titles. logIn creates a user with one question, so showList waits for two
 * adapter items, a header at position 0 followed by one row per question. fill types into the
 * latest dialog and confirms it, and onServer reads the question list straight from the API so
 * server state is checked apart from the UI. list is set by showList and must be set before row is
 * called.
 */
package com.prisaria.muzhi.profile;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_My_Profile_After_Meet;
import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.fragment.MyQuestionsFragment;
import com.prisaria.muzhi.fragment.ProfileFragment;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** My questions (J46): list, add, edit, delete and their input checks, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyQuestionsTest {
	BackendServer server;
	String me;
	RecyclerView list;

	@Before
	public void logIn() {
		server = AppHost.backend();
		// The last argument seeds the account's first question, which the list shows at position
		// 1.
		me = server.createUser("q" + System.nanoTime() + "@t.cn", "secret1", 1, "阿明", 1, 1, "你喜欢什么？");
		AppHost.signIn(me);
	}

	/** The questions page of the profile the fragment manager holds, once the server's list is shown. */
	void showList(ProfileFragment profile) throws Exception {
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		// The page has to be on tab 1 already: the first test switches to it, and the second
		// relies on the activity's from extra.
		assertEquals(1, profile.viewPager.getCurrentItem());
		list = ((MyQuestionsFragment) profile.fragments.get(1)).recyclerView;
		// Two items means the header plus the seeded question.
		AppHost.until(() -> list.getAdapter().getItemCount() == 2, 10000);
	}

	TextView row(int position, int id) {
		// Idling first lets a rebind posted after a change run before the row is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	/** Fills the latest dialog's question and reminder (null keeps them) and confirms it. */
	static void fill(String question, String reminder) {
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// null leaves the dialog's fields untouched, for edit dialogs the test has already typed
		// into and for delete confirmations that have no fields.
		if (question != null) {
			((EditText) dialog.findViewById(R.id.question)).setText(question);
			((EditText) dialog.findViewById(R.id.reminder)).setText(reminder);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	JSONArray onServer() throws Exception {
		return new ApiClient(AppHost.app()).getQuestionList(me).getJSONArray("questions");
	}

	static void toast(final String text) throws Exception {
		AppHost.awaitToast(text);
		// Reset so a later toast call cannot match this toast again.
		ShadowToast.reset();
	}

	@Test
	public void questionsAreListedAddedEditedAndDeleted() throws Exception {
		Activity_Drawer drawer = AppHost.launch(Activity_Drawer.class, new Intent());
		ProfileFragment profile = (ProfileFragment) AppHost.openRow(drawer, 0);
		profile.viewPager.setCurrentItem(1);
		showList(profile);
		assertEquals("你喜欢什么？", row(1, R.id.my_question_title).getText().toString());
		assertEquals("你已设置了1个问题", row(0, R.id.my_question_header).getText().toString());

		drawer.findViewById(R.id.my_question_add).performClick();
		fill("你的爱好？", "随便说说");
		toast("保存成功");
		drawer.findViewById(R.id.my_question_add).performClick();
		fill("你去过哪里？", "");
		toast("保存成功");
		// The two additions join the seeded question, making three on the server.
		assertEquals(3, onServer().length());
		// The second added question, at row 3, had an empty reminder and shows a placeholder tip
		// instead.
		assertEquals("无", row(3, R.id.my_question_tip).getText().toString());

		// Row 2 is the first added question; its edit dialog opens filled with the current title.
		row(2, R.id.my_question_modify).performClick();
		ShadowLooper.idleMainLooper();
		EditText title = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.question);
		assertEquals("你的爱好？", title.getText().toString());
		title.setText("你最大的爱好？");
		fill(null, null);
		// That question is at index 1 on the server, behind the seeded one.
		AppHost.until(() -> "你最大的爱好？".equals(onServer().getJSONObject(1).getString("title")), 10000);
		assertEquals("你最大的爱好？", row(2, R.id.my_question_title).getText().toString());

		// Deleting row 1 removes the seeded question, so the edited one moves to server index 0.
		row(1, R.id.my_question_delete).performClick();
		fill(null, null);
		toast("删除成功");
		assertEquals(2, onServer().length());
		assertEquals("你最大的爱好？", onServer().getJSONObject(0).getString("title"));
		// Three items are the header plus the two remaining questions, and the header count
		// changes to match.
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("你已设置了2个问题", row(0, R.id.my_question_header).getText().toString());
	}

	@Test
	public void emptyTitlesAreRefusedAndAFailedDeleteShowsTheServerMessage() throws Exception {
		// The ta_answer extra is what opens this activity's profile on the questions page, as
		// showList asserts.
		Intent intent = new Intent(AppHost.app(), Activity_My_Profile_After_Meet.class).putExtra("from", "ta_answer");
		Activity_My_Profile_After_Meet activity = AppHost.launch(Activity_My_Profile_After_Meet.class, intent);
		showList((ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.after_meet_fragment_my_profile));

		activity.findViewById(R.id.my_question_add).performClick();
		// A title of spaces is refused like an empty one and the list stays at two items.
		fill("  ", "提示");
		assertEquals("问题题目不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getItemCount());
		row(1, R.id.my_question_modify).performClick();
		fill("", "");
		assertEquals("问题题目不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("你喜欢什么？", onServer().getJSONObject(0).getString("title"));
		assertEquals("你喜欢什么？", row(1, R.id.my_question_title).getText().toString());

		// The question is deleted through the API behind the UI, so the UI's delete gets an error
		// reply and shows its message as a toast.
		new ApiClient(AppHost.app()).deleteQuestion(onServer().getJSONObject(0).getString("qid"));
		row(1, R.id.my_question_delete).performClick();
		fill(null, null);
		toast("问题不存在");
	}
}
