/*
 * Tests the profile's info tab: what it shows after the server load, and each way of editing it,
 * including text rows via Activity_Edit_Info, number pickers, the date picker, the two-step gender
 * change, offline refusal and a screen recreated mid-edit. open builds the drawer with Robolectric
 * and tab opens drawer row 0, switches the pager and returns that page's fragment. Editor results
 * are handed back to the drawer with receiveResult, and tests poll the preferences until the save
 * has been cached, then read the shown text.
 */
package com.prisaria.muzhi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Edit_Info;
import com.prisaria.muzhi.activity.Activity_My_Profile_After_Meet;
import com.prisaria.muzhi.fragment.MyDetailInfoFragment;
import com.prisaria.muzhi.fragment.MyPhotoFragment;
import com.prisaria.muzhi.fragment.MyQuestionsFragment;
import com.prisaria.muzhi.fragment.ProfileFragment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** My profile (J40-J44) from drawer row 0 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProfileTest {
	BackendServer server;
	String me;
	SharedPreferences prefs;
	Activity_Drawer drawer;
	ProfileFragment profile;

	@Before
	public void logIn() {
		server = AppHost.backend();
		long n = System.nanoTime();
		me = server.createUser("pf" + n + "@t.cn", "secret1", 1, "阿明", 1, 1, "你喜欢什么？");
		prefs = AppHost.signIn(me);
	}

	/** Opens the drawer, taps its row 0 and shows the given profile tab. */
	Fragment open(int tab) {
		// Built directly with Robolectric, so the drawer goes through create, start and resume.
		drawer = Robolectric.buildActivity(Activity_Drawer.class, new Intent()).setup().get();
		return tab(tab);
	}

	Fragment tab(int tab) {
		// Reopens row 0 each time, so a test can build the drawer, change server data and only
		// then open the tab.
		profile = (ProfileFragment) AppHost.openRow(drawer, 0);
		profile.viewPager.setCurrentItem(tab);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return profile.fragments.get(tab);
	}

	static String shown(Fragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	static android.app.Dialog latest() {
		// Idling first lets a dialog shown from posted work exist before it is looked up.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void infoTabShowsWhatUserProfileReturnsAndSavesARandomDescription() throws Exception {
		drawer = Robolectric.buildActivity(Activity_Drawer.class, new Intent()).setup().get();
		// The first profile load writes school; the server fields are changed only after it, so
		// the tab's own load brings in the new values.
		AppHost.until(() -> prefs.contains("school"), 10000);
		server.setField(me, "school", "北京大学");
		server.setField(me, "height", "178");
		// An empty description makes the app pick one of the R.array.description strings and save
		// it, which the check on randoms relies on.
		server.setField(me, "description", "");
		server.setField(me, "weight", "60");
		server.setField(me, "degree", "5");
		server.setField(me, "birthday", "1990-05-06");
		server.setField(me, "wechat", "wx_1");
		server.addPoints(me, 5);
		final Fragment info = tab(0);
		String[] titles = {"我的资料", "编辑问题", "我的照片"};
		for (int i = 0; i < 3; i++) {
			assertEquals(titles[i], profile.viewPager.getAdapter().getPageTitle(i));
		}
		assertTrue(info instanceof MyDetailInfoFragment && profile.fragments.get(1) instanceof MyQuestionsFragment
				&& profile.fragments.get(2) instanceof MyPhotoFragment);
		final java.util.List<String> randoms = Arrays.asList(drawer.getResources().getStringArray(R.array.description));
		AppHost.until(() -> "北京大学".equals(shown(info, R.id.me_info_school)) && randoms.contains(prefs.getString("description", "")), 10000);
		assertEquals("178 cm", shown(info, R.id.me_info_height));
		assertEquals("60 kg", shown(info, R.id.me_info_weight));
		assertEquals("本科", shown(info, R.id.me_info_degree));
		assertEquals("1990-05-06", shown(info, R.id.me_info_birthday));
		// The age shown is the current year minus the birth year, whether or not the birthday has
		// passed this year.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1990) + "岁", shown(info, R.id.me_info_birthday_under_blur_avatar));
		assertEquals("wx_1", shown(info, R.id.me_info_wechat));
		assertEquals("" + server.points(me), shown(info, R.id.me_info_heart_num));
		assertEquals("阿明", shown(info, R.id.me_info_username_under_blur_avatar));
		assertEquals(prefs.getString("description", ""), shown(info, R.id.me_info_description));
	}

	@Test
	public void eachTextRowOpensTheEditorAndIsSaved() throws Exception {
		final Fragment info = open(0);
		int[] rows = {R.id.layout_info_user_username, R.id.layout_info_user_wechat, R.id.layout_info_user_qq_num, R.id.layout_info_user_school,
				R.id.layout_info_user_major, R.id.layout_info_self_judge, R.id.layout_info_user_requirement, R.id.layout_info_user_description};
		int[] texts = {R.id.me_info_username, R.id.me_info_wechat, R.id.me_info_qq_num, R.id.me_info_school,
				R.id.me_info_major, R.id.me_info_self_judge, R.id.me_info_requirement, R.id.me_info_description};
		final String[] keys = {"username", "wechat", "qq", "school", "major", "self_judge", "requirement", "description"};
		for (int i = 0; i < rows.length; i++) {
			final String key = keys[i], value = "新的" + key;
			// Drains intents left from earlier rows so the next one read belongs to this click.
			while (AppHost.nextStarted() != null) {
			}
			info.getView().findViewById(rows[i]).performClick();
			Intent asked = AppHost.nextStarted();
			// The editor is started with the row's current cached value as content.
			assertEquals(prefs.getString(key, ""), asked.getStringExtra("content"));
			Activity_Edit_Info editor = (Activity_Edit_Info) AppHost.follow(asked);
			assertEquals(asked.getStringExtra("title"), editor.getSupportActionBar().getTitle());
			((EditText) editor.findViewById(R.id.edit_info_content)).setText(value);
			shadowOf(editor).clickMenuItem(R.id.action_edit_info_save);
			assertTrue(editor.isFinishing());
			// The drawer gets the editor's own result code and intent, and saving then updates the
			// preference and the row.
			shadowOf(drawer).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
			AppHost.until(() -> value.equals(prefs.getString(key, "")), 10000);
			assertEquals(value, shown(info, texts[i]));
		}
		// After all eight rows, every key still holds its new value, so no later save undid an
		// earlier one.
		AppHost.until(() -> {
			for (String key : keys) {
				if (!("新的" + key).equals(prefs.getString(key, ""))) {
					return false;
				}
			}
			return true;
		}, 10000);
	}

	@Test
	public void aTurnedProfileScreenStillSavesAnEdit() throws Exception {
		ActivityController<Activity_My_Profile_After_Meet> controller = Robolectric.buildActivity(Activity_My_Profile_After_Meet.class, new Intent()).setup();
		AppHost.frames(controller.get(), 200);
		tapTab(controller.get(), 1);
		// recreate rebuilds the activity the way a configuration change would, with the tab tapped
		// before it.
		controller.recreate();
		Activity_My_Profile_After_Meet screen = controller.get();
		AppHost.frames(screen, 200);
		ProfileFragment turned = (ProfileFragment) screen.getSupportFragmentManager().findFragmentById(R.id.after_meet_fragment_my_profile);
		// the restored fragment is kept, with the tab that was open
		assertEquals(1, turned.viewPager.getCurrentItem());
		tapTab(screen, 0);
		AppHost.tap(screen, turned.fragments.get(0).getView().findViewById(R.id.layout_info_user_username));
		AppHost.frames(screen, 100);
		// The result is given to the recreated screen without launching the editor, so the save
		// must go through the restored fragment.
		shadowOf(screen).receiveResult(AppHost.nextStarted(), Activity.RESULT_OK, new Intent().putExtra("content", "阿亮"));
		AppHost.until(() -> "阿亮".equals(prefs.getString("username", "")), 10000);
		assertEquals("阿亮", shown(turned.fragments.get(0), R.id.me_info_username));
	}

	/** A finger tap on the tab strip's tab at index. */
	public static void tapTab(Activity screen, int index) {
		// The tab strip's first child holds the tab views, which are indexed from 0.
		AppHost.tap(screen, ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(index));
		AppHost.frames(screen, 100);
	}

	/** Picks the picker's value in the dialog the row opens and confirms it. */
	void pick(Fragment info, int row, int picker, int value) {
		info.getView().findViewById(row).performClick();
		((NumberPicker) latest().findViewById(picker)).setValue(value);
		// AppHost.confirm presses the dialog's confirm button once the picker value has been set.
		AppHost.confirm();
	}

	@Test
	public void pickersSaveHeightWeightDegreeAndLocation() throws Exception {
		final Fragment info = open(0);
		// Picker value 30 saves a height of 180 and value 20 saves a weight of 55, so the stored
		// numbers are offsets from the picker's index.
		pick(info, R.id.layout_info_user_height, R.id.number_choose_single, 30);
		AppHost.until(() -> "180".equals(prefs.getString("height", "")), 10000);
		assertEquals("180 cm", shown(info, R.id.me_info_height));
		pick(info, R.id.layout_info_user_weight, R.id.number_choose_single, 20);
		AppHost.until(() -> "55".equals(prefs.getString("weight", "")), 10000);
		assertEquals("55 kg", shown(info, R.id.me_info_weight));
		// Degree value 3 is stored as 6 and shown by its label; city value 1 stores city_id 102
		// with pid 1 and the place text.
		pick(info, R.id.layout_info_user_degree, R.id.number_choose_single, 3);
		AppHost.until(() -> "6".equals(prefs.getString("degree", "")), 10000);
		assertEquals("硕士", shown(info, R.id.me_info_degree));
		pick(info, R.id.layout_info_user_location, R.id.number_choose_city, 1);
		AppHost.until(() -> "102".equals(prefs.getString("city_id", "")), 10000);
		assertEquals("1", prefs.getString("pid", ""));
		assertEquals("北京市 西城区", prefs.getString("place", ""));
		assertEquals("北京市 西城区", shown(info, R.id.me_info_location));
	}

	@Test
	public void birthdayIsSavedAndAYearFromNowOnIsRefused() throws Exception {
		final Fragment info = open(0);
		int year = Calendar.getInstance().get(Calendar.YEAR);
		info.getView().findViewById(R.id.layout_info_user_birthday).performClick();
		DatePickerDialog dialog = (DatePickerDialog) latest();
		// January 1 of the current year is refused with a toast, and the birthday is not saved.
		dialog.updateDate(year, 0, 1);
		AppHost.confirm();
		assertEquals(drawer.getString(R.string.birthday_is_invalid), ShadowToast.getTextOfLatestToast());
		info.getView().findViewById(R.id.layout_info_user_birthday).performClick();
		dialog = (DatePickerDialog) latest();
		// The month is zero-based, so 2 is saved as March in 1992-03-05.
		dialog.updateDate(1992, 2, 5);
		AppHost.confirm();
		AppHost.until(() -> "1992-03-05".equals(prefs.getString("birthday", "")), 10000);
		assertEquals("1992-03-05", shown(info, R.id.me_info_birthday));
		assertEquals((year - 1992) + "岁", shown(info, R.id.me_info_birthday_under_blur_avatar));
	}

	@Test
	public void genderChangesAfterTwoConfirmations() throws Exception {
		final Fragment info = open(0);
		AppHost.until(() -> "1".equals(prefs.getString("sex", "")), 10000);
		info.getView().findViewById(R.id.layout_info_user_gender).performClick();
		// The first confirmation only opens a second dialog with a different message; the sex
		// changes from 1 to 0 after the second one.
		AppHost.confirm();
		android.app.Dialog second = latest();
		assertEquals(drawer.getString(R.string.modify_gender_tip_secondtime),
				((TextView) second.findViewById(android.R.id.message)).getText().toString());
		AppHost.confirm();
		AppHost.until(() -> "0".equals(prefs.getString("sex", "")), 10000);
		assertEquals(drawer.getString(R.string.gender_female), shown(info, R.id.me_info_gender));
	}

	@Test
	public void offlineEditsAreDroppedWithAToastAndTheEditorKeepsSevenLines() throws Exception {
		final Fragment info = open(0);
		AppHost.until(() -> "175".equals(prefs.getString("height", "")), 10000);
		AppHost.offline();
		// Offline, the picker's confirm shows the no-network toast instead of saving.
		pick(info, R.id.layout_info_user_height, R.id.number_choose_single, 10);
		assertEquals(drawer.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
		// The sleep and idle give any pending save time to land, so the unchanged 175 shows that
		// none was made.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals("175", prefs.getString("height", ""));
		Intent intent = new Intent(drawer, Activity_Edit_Info.class).putExtra("content", "1\n2\n3\n4\n5\n6\n7");
		Activity_Edit_Info editor = AppHost.launch(Activity_Edit_Info.class, intent);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		EditText input = (EditText) editor.findViewById(R.id.edit_info_content);
		assertEquals(7, input.getLineCount());
		// Seven lines is the limit: the editor consumes Enter and leaves the text as it was.
		assertTrue(input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertEquals("1\n2\n3\n4\n5\n6\n7", input.getText().toString());
	}
}
