/*
 * Robolectric tests that drive the profile's album and info tabs through the app's device-photo
 * pickers, full-screen viewer and uploads, then check the result both on screen and on the server.
 * setUp signs in a fresh user and writes real PNG files where the media store rows point, so a
 * folder scan finds three images in DCIM/Camera and one in Pictures. The helpers open a profile
 * tab from the drawer, launch whatever activity the app started next, and wait until grids and
 * album rows are laid out. Each test hands a picker's or viewer's result back to its caller with
 * receiveResult, using the intent peeked before that activity was followed.
 */
package com.prisaria.muzhi.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Choose_Photo_Multi;
import com.prisaria.muzhi.activity.Activity_Choose_Photo_Single;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.activity.Activity_Photo;
import com.prisaria.muzhi.bean.Photo;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.fragment.ProfileFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Avatar, album, viewer and the device-photo pickers (J45, J47-J49) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotosTest {
	BackendServer server;
	String me;
	/**
	 * The signed-in user's preferences; tests poll them for values the app caches after each
	 * server reply.
	 */
	SharedPreferences prefs;
	Activity_Drawer drawer;
	ProfileFragment profile;
	/**
	 * The external-storage DCIM/Camera folder, used to check picked paths and to take a file for a
	 * direct upload.
	 */
	File camera;

	/** Logs in and puts three PNGs in DCIM/Camera and one in Pictures, as the media store lists them. */
	@Before
	public void setUp() throws Exception {
		server = AppHost.backend();
		// The nanoTime suffix gives every test run its own account, so photos from earlier runs
		// never show up.
		me = server.createUser("ph" + System.nanoTime() + "@t.cn", "secret1", 1, "阿明", 1, 1);
		prefs = AppHost.signIn(me);
		// The pickers scan only while storage reads as mounted; one test switches it to removed to
		// take the warning path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		camera = new File(sd, "DCIM/Camera");
		ContentResolver resolver = AppHost.app().getContentResolver();
		// Three rows in one folder and one in another give the folder counts 3 and 1 that the
		// picker tests assert.
		for (String dir : new String[] {"DCIM/Camera", "DCIM/Camera", "DCIM/Camera", "Pictures"}) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
			row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
			row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			// Inserting only records a row; the file path is read back from the DATA column the
			// store filled in, not built from the folder and name.
			Cursor c = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			c.moveToFirst();
			File f = new File(c.getString(0));
			c.close();
			// The folder may not exist yet, and FileOutputStream would fail without it.
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			// All four files hold the same red image, so they differ only by path.
			out.write(png(Color.RED));
			out.close();
		}
	}

	/**
	 * Encodes an 8x8 bitmap filled with one colour as PNG bytes; it is used for both device files
	 * and server photos, where different colours give different images.
	 */
	static byte[] png(int color) {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Opens the drawer, taps its row 0 and shows the given profile tab. */
	Fragment open(int tab) {
		drawer = AppHost.launch(Activity_Drawer.class, new Intent());
		profile = (ProfileFragment) AppHost.openRow(drawer, 0);
		profile.viewPager.setCurrentItem(tab);
		// Idling the main looper for 200 ms lets the pager switch settle before the tab's fragment
		// is returned.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return profile.fragments.get(tab);
	}

	/** The next activity the app started, launched, after its folder scan has shown the grid. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T picker(Class<T> type) throws Exception {
		// nextStarted consumes the queued intent, so a caller that needs the intent later must
		// peek it before calling this.
		Intent intent = AppHost.nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		final T picker = (T) AppHost.follow(intent);
		// The adapter is set only after the folder scan finishes, and frames then lays out the
		// cells so that cell() finds view holders.
		AppHost.until(() -> grid(picker).getAdapter() != null, 10000);
		AppHost.frames(picker, 100);
		return picker;
	}

	/** Launches the next started activity with its extras parcelled, as the system hands them over. */
	static Activity followCopy() throws Exception {
		// A Parcel round trip makes the launched activity receive copies of the extras, as it
		// would across processes; setDataPosition(0) rewinds before reading, because otherwise
		// createFromParcel would start at the end of the written data.
		Parcel parcel = Parcel.obtain();
		AppHost.nextStarted().writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return AppHost.follow(Intent.CREATOR.createFromParcel(parcel));
	}

	static RecyclerView grid(Activity picker) {
		return (RecyclerView) picker.findViewById(R.id.choose_photo_recyclerview);
	}

	static View cell(Activity picker, int position, int id) {
		// findViewHolderForAdapterPosition returns null for a position that has not been laid out,
		// so callers run frames first.
		return grid(picker).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	/** How many tiles the album's first row shows, after a frame. */
	static int tiles(Fragment album) {
		// Each album row holds up to three tiles; a list with no children gives 0 because the row
		// is null.
		AppHost.frames(album.getActivity(), 20);
		View row = ((RecyclerView) album.getView().findViewById(R.id.scroll)).getChildAt(0);
		int n = 0;
		for (int id : new int[] {R.id.rippleLayout1, R.id.rippleLayout2, R.id.rippleLayout3}) {
			n += row != null && row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	/** Opens the folder list and taps the row of that folder; returns the row's image count. */
	static String chooseDir(Activity_Choose_Photo_Multi picker, String name) {
		// The popup list is not laid out by a window here, so it is measured and laid out by hand
		// at 720x600 to give it child rows to search.
		picker.findViewById(R.id.choose_photo_dir).performClick();
		RecyclerView dirs = (RecyclerView) picker.dirPopup.getContentView().findViewById(R.id.id_list_dir);
		dirs.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		dirs.layout(0, 0, 720, 600);
		for (int i = 0;; i++) {
			View row = dirs.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.id_dir_item_name)).getText().toString())) {
				row.performClick();
				AppHost.frames(picker, 100);
				// The count label is read after the click, from the row that was tapped, for
				// example 1 张 for Pictures.
				return ((TextView) row.findViewById(R.id.id_dir_item_count)).getText().toString();
			}
		}
	}

	/**
	 * Tapping the avatar opens an options dialog and AppHost.choose taps the item at that index;
	 * in these tests item 1 opens the single picker and item 0 opens the viewer.
	 */
	static void avatarOption(Fragment info, int item) {
		info.getView().findViewById(R.id.me_info_avatar).performClick();
		AppHost.choose(item);
	}

	@Test
	public void albumUploadsThePhotosPickedFromTheDeviceFolders() throws Exception {
		Fragment album = open(2);
		album.getView().findViewById(R.id.my_photo_add).performClick();
		// Peeking leaves the intent queued for picker(); the intent is kept so the picker's result
		// can be routed back to the drawer.
		Intent request = shadowOf(drawer).peekNextStartedActivity();
		Activity_Choose_Photo_Multi picker = picker(Activity_Choose_Photo_Multi.class);
		assertEquals("Camera", ((Button) picker.findViewById(R.id.choose_photo_dir)).getText().toString());
		// The grid has one item more than the folder's image count (4 for three Camera files, 2
		// for the one in Pictures), so photos start at position 1.
		assertEquals(4, grid(picker).getAdapter().getItemCount());
		assertEquals("1 张", chooseDir(picker, "Pictures"));
		assertEquals("Pictures", ((Button) picker.findViewById(R.id.choose_photo_dir)).getText().toString());
		assertEquals(2, grid(picker).getAdapter().getItemCount());
		assertEquals("3 张", chooseDir(picker, "Camera"));
		// three picked (one in the full-screen view), one put back
		cell(picker, 3, R.id.item_choose_photo_image).performClick();
		Intent scan = shadowOf(picker).peekNextStartedActivity();
		Activity viewer = followCopy();
		assertEquals("3 / 3", ((TextView) viewer.findViewById(R.id.photo_num)).getText().toString());
		viewer.findViewById(R.id.photo_scan_checkbox).performClick();
		assertEquals("选择（1/4）", ((TextView) viewer.findViewById(R.id.photo_scan_checkbox)).getText().toString());
		viewer.onBackPressed();
		// Feeding the viewer's result back to the picker is what marks cell 3 as checked in the
		// grid.
		shadowOf(picker).receiveResult(scan, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		AppHost.frames(picker, 50);
		assertTrue(((CompoundButton) cell(picker, 3, R.id.item_choose_photo_checkbox)).isChecked());
		// Tapping positions 1, 2 and 2 checks the first photo, then checks and unchecks the
		// second, leaving two selections (1 and 3) for the bar and the result.
		for (int position : new int[] {1, 2, 2}) {
			cell(picker, position, R.id.item_choose_photo_checkbox).performClick();
			AppHost.frames(picker, 50);
		}
		RecyclerView bar = (RecyclerView) picker.findViewById(R.id.choose_photo_selected_bar);
		assertEquals(2, bar.getAdapter().getItemCount());
		shadowOf(picker).clickMenuItem(R.id.action_choose_photo_done);
		Intent result = shadowOf(picker).getResultIntent();
		ArrayList<String> paths = (ArrayList<String>) result.getSerializableExtra("path");
		assertEquals(2, paths.size());
		assertTrue(paths.get(0).startsWith(camera.getPath() + "/") && new File(paths.get(1)).exists());

		// Handing the result to the drawer starts the upload, which posts a progress notification.
		shadowOf(drawer).receiveResult(request, Activity.RESULT_OK, result);
		NotificationManager nm = AppConfig.notificationManager;
		AppHost.until(() -> shadowOf(nm).size() > 0, 10000);
		assertEquals("正在上传照片...", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		// The upload is finished once no notification flag is still true.
		AppHost.until(() -> !AppConfig.notificationFlags.contains(true), 10000);
		assertEquals(2, server.photos(me).size());
		// The notification is removed some time after the upload ends, so the looper is idled
		// before asserting none remain.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(0, shadowOf(nm).size());
		// each reply replaces the list with the album as it was then; the next visit shows both
		final Fragment again = open(2);
		// The album reloads from the server on the new visit, so the test polls until both
		// uploaded photos appear.
		AppHost.until(() -> tiles(again) == 2, 10000);
	}

	@Test
	public void viewerSavesAPhotoAndDeletesOneThatTheAlbumThenDrops() throws Exception {
		// Different colours make three distinct photos; the server's order decides which one is
		// the second.
		for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
			server.addPhoto(me, png(color));
		}
		String second = server.photos(me).get(1);
		final Fragment album = open(2);
		AppHost.until(() -> tiles(album) == 3, 10000);
		((RecyclerView) album.getView().findViewById(R.id.scroll)).getChildAt(0).findViewById(R.id.photo2).performClick();
		// Kept so the viewer's result can be returned to the drawer at the end.
		Intent request = shadowOf(drawer).peekNextStartedActivity();
		Activity_Photo viewer = (Activity_Photo) followCopy();
		TextView counter = (TextView) viewer.findViewById(R.id.photo_num);
		assertEquals("2 / 3", counter.getText().toString());

		// The save writes into AppConfig.SD_DIR, which has to exist beforehand.
		new File(AppConfig.SD_DIR).mkdirs();
		shadowOf(viewer).clickMenuItem(R.id.action_photo_save);
		AppHost.until(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		// Removing the toast's prefix leaves the saved file's path.
		String saved = ShadowToast.getTextOfLatestToast().replace("图片已保存到", "");
		assertTrue(saved.startsWith(AppConfig.SD_DIR + "/Image") && new File(saved).length() > 0);

		shadowOf(viewer).clickMenuItem(R.id.action_photo_delete);
		// Idling lets the confirm dialog be shown before its positive button is clicked.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the confirm (its task shows the loading view) starts the delete; before its reply is handled the finger
		// drags the last photo fully in, so the page turns at once
		while (viewer.findViewById(R.id.photo_loading).getVisibility() != View.VISIBLE) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		long t = SystemClock.uptimeMillis();
		// Eleven events 10 ms apart move x from 700 down to -300 at y 640, a full leftward drag
		// that turns to the next page.
		for (int i = 0; i <= 10; i++) {
			viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 700 - i * 100, 640, 0));
		}
		// The page turned before the delete reply came back, so the counter still counts three
		// photos.
		assertEquals("3 / 3", counter.getText().toString());
		AppHost.awaitToast("删除成功");
		assertEquals(2, server.photos(me).size());
		assertFalse(server.photos(me).contains(second));
		// Once the reply is handled the counter counts only two.
		assertEquals("2 / 2", counter.getText().toString());
		viewer.onBackPressed();
		// The result lists 1, the zero-based position of the deleted second photo; the album uses
		// it to drop that tile.
		assertEquals(Arrays.asList(1), shadowOf(viewer).getResultIntent().getSerializableExtra("nums"));
		shadowOf(drawer).receiveResult(request, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		AppHost.frames(drawer, 100);
		assertEquals(2, tiles(album));
	}

	@Test
	public void lastPhotoCannotBeDeletedAndDeletingNeedsTheNetwork() throws Exception {
		server.addPhoto(me, png(Color.RED));
		final Fragment album = open(2);
		AppHost.until(() -> tiles(album) == 1, 10000);
		((RecyclerView) album.getView().findViewById(R.id.scroll)).getChildAt(0).findViewById(R.id.photo1).performClick();
		Activity_Photo viewer = (Activity_Photo) followCopy();
		shadowOf(viewer).clickMenuItem(R.id.action_photo_delete);
		// With only one photo the delete is refused with a toast, and the test runs this case
		// before going offline.
		assertEquals("请至少保留一张照片～", ShadowToast.getTextOfLatestToast());
		AppHost.offline();
		shadowOf(viewer).clickMenuItem(R.id.action_photo_delete);
		// Offline, the same menu item gives the no-network toast, and the server keeps its one
		// photo.
		assertEquals(viewer.getString(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.photos(me).size());
	}

	@Test
	public void cachedPhotosGoWhenTheServerHasNone() throws Exception {
		drawer = AppHost.launch(Activity_Drawer.class, new Intent());
		// Waits until the drawer's start-up load has written point, then plants a cached album
		// entry whose file the server does not have.
		AppHost.until(() -> prefs.contains("point"), 10000);
		prefs.edit().putString("photos", "[{\"pid\":1,\"uid\":1,\"url\":\"" + server.baseUrl() + "gone.png\"}]").commit();
		profile = (ProfileFragment) AppHost.openRow(drawer, 0);
		profile.viewPager.setCurrentItem(2);
		final Fragment album = profile.fragments.get(2);
		// The server lists no photos, so the album shows its empty view and drops the cached tile.
		AppHost.until(() -> album.getView().findViewById(R.id.my_photo_null).getVisibility() == View.VISIBLE, 10000);
		assertEquals(0, tiles(album));
	}

	@Test
	public void uploadRefusedByTheServerShowsItsMessageAndStopsItsProgress() throws Exception {
		Fragment album = open(2);
		album.getView().findViewById(R.id.my_photo_add).performClick();
		// The picker is not launched; its result is built by hand further down.
		Intent request = AppHost.nextStarted();
		// A session id the server does not accept makes the upload fail with the server's own
		// message.
		prefs.edit().putString("api_session_id", "expired").commit();
		File photo = camera.listFiles()[0];
		shadowOf(drawer).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("path", new ArrayList<String>(Arrays.asList(photo.getPath()))));
		AppHost.awaitToast("登录已过期，请重新登录");
		// The newest notification flag turns false when the failed upload stops its progress.
		assertFalse(AppConfig.notificationFlags.get(AppConfig.notificationFlags.size() - 1));
		assertEquals(0, server.photos(me).size());
	}

	@Test
	public void newAvatarIsPickedCroppedAndUploaded() throws Exception {
		Fragment info = open(0);
		// Waits until the current avatar URL and point are cached, so old holds the avatar from
		// before the change.
		AppHost.until(() -> prefs.getString("avatar", "").startsWith("http") && prefs.contains("point"), 10000);
		final String old = prefs.getString("avatar", "");
		avatarOption(info, 1);
		Intent request = shadowOf(drawer).peekNextStartedActivity();
		Activity_Choose_Photo_Single picker = picker(Activity_Choose_Photo_Single.class);
		// Picking a photo in the single picker shows the clip view before the choice can be
		// confirmed.
		cell(picker, 2, R.id.item_choose_photo_image).performClick();
		AppHost.frames(picker, 100);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.choose_photo_clip).getVisibility());
		shadowOf(picker).clickMenuItem(R.id.action_choose_photo_done);
		String path = shadowOf(picker).getResultIntent().getStringExtra("path");
		// Confirming writes the cropped image into TMP_DIR and returns that file's path.
		assertTrue(path.startsWith(AppConfig.TMP_DIR) && new File(path).length() > 0);

		shadowOf(drawer).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The upload is done when the cached avatar becomes a different http URL.
		AppHost.until(() -> prefs.getString("avatar", "").startsWith("http") && !old.equals(prefs.getString("avatar", "")), 10000);
	}

	@Test
	public void withoutAnSdCardTheAvatarOptionsAndPickerOnlyWarn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		open(2).getView().findViewById(R.id.my_photo_add).performClick();
		// The intent is followed directly, because picker() would wait for an adapter that is
		// never set without storage.
		Activity_Choose_Photo_Multi picker = (Activity_Choose_Photo_Multi) AppHost.follow(AppHost.nextStarted());
		assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
		assertNull(grid(picker).getAdapter());
		profile.viewPager.setCurrentItem(0);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		Fragment info = profile.fragments.get(0);
		// The reset makes the next toast check see only the avatar option's warning.
		ShadowToast.reset();
		avatarOption(info, 1);
		assertEquals("无法保存上传的头像，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
		// Without storage the option starts no activity.
		assertNull(AppHost.nextStarted());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Viewing the avatar (item 0) needs no storage and opens the viewer with from=avatar and
		// the current avatar as its single photo.
		avatarOption(info, 0);
		Intent view = AppHost.nextStarted();
		assertEquals("avatar", view.getStringExtra("from"));
		assertEquals(prefs.getString("avatar", ""), ((ArrayList<Photo>) view.getSerializableExtra("photos")).get(0).getUrl());
	}
}
