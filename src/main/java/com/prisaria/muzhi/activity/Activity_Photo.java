/*
 * Shows the photos passed in the intent in a swipeable full-screen pager, opening at the
 * "position" extra. The "from" extra selects avatar, message or default mode, and "isMine" selects
 * a delete menu or a save menu. Each page is a ScrollEdgeHelper. In message mode, pages whose URL
 * is not a local file are downloaded through RongIM; all other pages are loaded through
 * ImageLoader, with the loading view faded in and out around the load. Deleted positions build up
 * in deletedPositions, which is returned to the caller as "nums" both on back press and when the
 * swipe-back gesture passes its threshold.
 */
package com.prisaria.muzhi.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.adapter.ImagePagerAdapter;
import com.prisaria.muzhi.bean.Photo;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.prisaria.muzhi.view.GalleryViewPager;
import com.prisaria.muzhi.view.ScrollEdgeHelper;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class Activity_Photo extends BaseActivity implements SwipeBackLayout.SwipeListener {

	/**
	 * Static, so it is shared by every instance of this activity; initViews replaces it with a new
	 * empty list on each creation.
	 */
	static ArrayList<Integer> deletedPositions;
	int frameLayoutId;
	ScrollEdgeHelper currentPhotoView;
	PhotoPagerAdapter adapter;
	ArrayList<Photo> photos;
	TextView photoNumText;
	int currentPosition;
	String savedPath;
	String tempPath;
	View loadingView;
	ViewGroup toastContainer;
	/**
	 * Created with the activity on the main thread, so messages posted from background tasks are
	 * handled on the UI thread.
	 */
	Handler handler = new PhotoHandler(this);
	private Toolbar toolbar;
	private android.support.v7.app.ActionBar actionBar;
	private GalleryViewPager viewPager;
	private boolean isMine = false;
	private String pageName = "activity_photo_detail";
	private boolean isAvatarMode = false;
	private boolean isMessageMode = false;
	private boolean isLoaded = false;
	/**
	 * Index of the photo the menu's save action reads; it starts at the "position" extra,
	 * defaulting to 0.
	 */
	int position;
	private String from;
	/**
	 * Codes for messages sent to handler by the download, delete and save tasks.
	 */
	int MSG_DELETE_SUCCESS = 1;
	int MSG_DELETE_FAIL = 2;
	int MSG_DOWNLOAD_RONG = 3;
	int MSG_DOWNLOAD_URL = 4;
	int MSG_SAVE_SUCCESS = 5;
	int MSG_SAVE_FAIL = 6;
	int MSG_SHOW_LOADING = 7;
	int MSG_IGNORE = 8;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		initViews();
	}

	private void initViews() {
		intent = getIntent();
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.toolBarShadow).setVisibility(View.GONE);
		}
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("");
		frameLayoutId = R.id.frameLayout;
		// Toasts are shown inside this frame layout, whose id is passed to each UiUtil call.
		toastContainer = (ViewGroup) findViewById(frameLayoutId);
		getSwipeBackLayout().addSwipeListener(this);
		loadingView = findViewById(R.id.photo_loading);
		isMine = getIntent().getBooleanExtra("isMine", false);
		from = getIntent().getStringExtra("from");
		position = getIntent().getIntExtra("position", 0);
		Log.d(AppConfig.LOG_TAG, "photo======>positon--->" + position);
		// Reset on every creation so deletions from an earlier viewing are not returned again.
		deletedPositions = new ArrayList<Integer>();
		photoNumText = (TextView) findViewById(R.id.photo_num);
		// Giving the counter the toolbar's height lines it up with the transparent toolbar drawn
		// over the photo.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.toolbar_height));
		photoNumText.setLayoutParams(params);
		photos = (ArrayList<Photo>) getIntent().getSerializableExtra("photos");
		// Avatar and message modes show a single image, so the page counter text is cleared.
		if (from != null && from.equals("avatar")) {
			isAvatarMode = true;
			photoNumText.setText("");
		} else if (from != null && from.equals("message")) {
			isMessageMode = true;
			photoNumText.setText("");
		} else if (isMine) {
		}
		viewPager = (GalleryViewPager) findViewById(R.id.view_pager);
		adapter = new PhotoPagerAdapter(this, photos);
		adapter.setOnPageSelectedListener(new PhotoPageSelectListener(this));
		viewPager.setAdapter(adapter);
		// Set after the adapter so the pager opens directly on the requested photo instead of page
		// 0.
		viewPager.setCurrentItem(position);
	}

	// 删除照片
	public void deletePhoto() {
		if (!AppUtils.isNetworkAvailable(this)) {
			UiUtil.showToastMessageWithDuration(this, getResources().getString(R.string.no_network_connection), frameLayoutId);
		} else {
			// The last remaining photo cannot be deleted; the user gets a notice instead of the
			// dialog.
			if (photos.size() == 1) {
				UiUtil.showToastNoticeWithDuration(this, "请至少保留一张照片～", frameLayoutId);
			} else {
				// Nothing is deleted here; PhotoDeleteConfirmListener runs only when the user
				// confirms, and cancel just closes the dialog.
				new android.support.v7.app.AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除这张照片吗？").setPositiveButton(R.string.confirm, new PhotoDeleteConfirmListener(this)).setNegativeButton(R.string.cancel, null).show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Owners get the delete menu and everyone else gets the save menu.
		if (isMine) {
			getMenuInflater().inflate(R.menu.activity_photo, menu);
		} else {
			getMenuInflater().inflate(R.menu.menu_activity_photo_save, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		if (id == R.id.action_photo_delete) {
			deletePhoto();
		} else if (id == R.id.action_photo_save) {
			// The file name comes from a 14-digit second-resolution timestamp, so two saves within
			// the same second produce the same path.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = sdf.format(new Date());
			savedPath = AppConfig.SD_DIR + "/Image" + date + ".jpg";
			File file = new File(savedPath);
			// Remote chat images are copied from the RongIM download by PhotoCopyTask. Otherwise
			// the bitmap is loaded synchronously on the calling thread, and only writing it out
			// runs on the new thread.
			if ("message".equals(intent.getStringExtra("from")) && !photos.get(position).getUrl().startsWith("file:")) {
				new Thread(new PhotoCopyTask(this, file)).start();
			} else {
				Bitmap bitmap = ImageLoader.getInstance().loadImageSync(photos.get(position).getUrl());
				new Thread(new PhotoSaveTask(this, bitmap)).start();
			}
			MobclickAgent.onEvent(this, "Photo_Save");
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// The result is set before finishing through the activity manager instead of the default back
		// handling.
		Intent intent = new Intent(this, Activity_Drawer.class);
		// ArrayList is Serializable, so the deleted positions travel in the result intent as one
		// extra.
		intent.putExtra("nums", deletedPositions);
		setResult(RESULT_OK, intent);
		app.getActivityManager().finishActivity(this);
	}

	@Override
	public void onScrollStateChange(int state, float scrollPercent) {
	}

	@Override
	public void onEdgeTouch(int edgeFlag) {
	}

	@Override
	public void onScrollOverThreshold() {
		Log.d(AppConfig.LOG_TAG, "thread hold");
		// Sets the same result as onBackPressed, so the caller still receives the deleted
		// positions when the activity is left by swiping.
		Intent intent = new Intent(this, Activity_Drawer.class);
		intent.putExtra("nums", deletedPositions);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Reads the same list object that the activity holds, so removals made through the activity
	 * change what getCount reports.
	 */
	class PhotoPagerAdapter extends ImagePagerAdapter {
		final Activity_Photo activity = Activity_Photo.this;
		private ArrayList<Photo> photos;
		private Context context;

		public PhotoPagerAdapter(Context context, ArrayList<Photo> photos) {
			this.context = context;
			this.photos = photos;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPhotoView(container, position);
		}

		@Override
		public int getCount() {
			return photos.size();
		}

		public View createPhotoView(final ViewGroup viewPager, int position) {
			// The field is overwritten on every page creation. Because the pager builds
			// neighbouring pages in advance, it holds the most recently built page, not
			// necessarily the visible one.
			currentPhotoView = new ScrollEdgeHelper(viewPager.getContext());
			viewPager.addView(currentPhotoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Chat images not yet stored locally are fetched as private-conversation image media,
			// using the "uid" and "url" extras from the intent. The callback gets a handler
			// message and bundle so it can report back to the UI thread.
			if (isMessageMode && !photos.get(position).getUrl().startsWith("file:")) { //chat
				String uid = intent.getStringExtra("uid");
				final String url = intent.getStringExtra("url");
				Message handlerMessage = handler.obtainMessage();
				Bundle bundle = new Bundle();
				Logger.d(url);
				AppUtils.fadeIn(loadingView);
				RongIM.getInstance().getRongIMClient().downloadMedia(RongIMClient.ConversationType.PRIVATE, uid, RongIMClient.MediaType.IMAGE, url, new PhotoDownloadCallback(this, handlerMessage, bundle, url));
			} else {
				// Every other page is loaded by ImageLoader, and ImageLoadCallback fades the
				// loading view in and out.
				ImageLoader.getInstance().displayImage(photos.get(position).getUrl(), currentPhotoView, AppConfig.createImageOptions(0), new ImageLoadCallback());
			}
			return currentPhotoView;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Gives the gallery pager the scroll helper of the page now shown, so edge handling
			// follows the visible photo.
			super.setPrimaryItem(container, position, object);
			((GalleryViewPager) container).scrollHelper = (ScrollEdgeHelper) object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
			// so the pages match the list after a deletion.
			return POSITION_NONE;
		}
	}

	class ImageLoadCallback implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			AppUtils.fadeIn(loadingView);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Every terminal callback (failed, complete, cancelled) fades the loading view out, so
			// it cannot stay on screen after a load ends.
			UiUtil.showToastNoticeWithDuration(Activity_Photo.this, getResources().getString(R.string.photo_load_fail), frameLayoutId);
			AppUtils.fadeOut(loadingView);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			AppUtils.fadeOut(loadingView);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			AppUtils.fadeOut(loadingView);
		}
	}
}
