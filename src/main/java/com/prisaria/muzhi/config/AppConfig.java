/*
 * Holds process-wide settings and shared mutable state as static fields: request header values
 * that HttpUtil reads, storage paths, notification lists and factories for image-loader display
 * options. Initializers run once when the class first loads, so TIMEOUT and the storage paths do
 * not follow later changes to DEBUG or to the external storage location. Fields left unassigned
 * here, such as USER_AGENT, APP_VERSION, IMEI and the image lists, stay null until other code sets
 * them.
 */
package com.prisaria.muzhi.config;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.animation.Animation;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.prisaria.muzhi.R;

import java.util.ArrayList;

/**
 * 全局变量
 */
public abstract class AppConfig {

	
	public static final int TYPE_0 = 0;

	public static final int TYPE_1 = 1;

	public static final int TYPE_2 = 2;

	public static final int TYPE_3 = 3;

	public static final int TYPE_4 = 4;

	public static final int TYPE_5 = 5;

	public static final int TYPE_6 = 6;

	public static final int TYPE_7 = 7;

	public static final int TYPE_8 = 8;
	
	public static int MAX_COUNT = 50;

	/**
	 * Holds eight selector drawables, indexed 0 to 7.
	 */
	public static int[] DRAWER_ICONS = { R.drawable.drawer_icon_meet_ta_selector, R.drawable.drawer_icon_message_seletor, R.drawable.drawer_icon_love_secret_selector,
			R.drawable.drawer_icon_same_province_selector, R.drawable.drawer_icon_heart_zone_seletor, R.drawable.drawer_icon_feedback_selector,
			R.drawable.drawer_icon_visite_seletor, R.drawable.drawer_icon_more_seletor };

	/**
	 * Copied into the User-Agent header of every HttpUtil request; APP_VERSION and IMEI likewise
	 * feed the App-Version and IMEI headers.
	 */
	public static String USER_AGENT;
	
	public static String APP_VERSION;

	public static String IMEI;

	/**
	 * 应用分享图标
	 */
	public static int SHARE_ICON = R.drawable.share_muzhi_icon;

	/**
	 * 请求码
	 */
	public static final int REQUEST_CODE = 9999;

	/**
	 * 默认显示文本
	 */
	public static String DEFAULT_TEXT = "";

	/**
	 * gridView列数
	 */
	public static int GRID_COLUMNS = 4;

	public static String SERIALIZED_TOKEN = "<SERIALIZED_TOKEN>";

	/**
	 * 调试开关
	 */
	public static boolean DEBUG = false;

	/**
	 * log日志标示
	 */
	public static String LOG_TAG = "muzhi";

	public static boolean SHOW_LOG = false;

	/**
	 * When true, leaving the meet screen does not hand its countdown to Meet_Ta_Service.
	 */
	public static boolean countDownServiceDisabled = false;

	/**
	 * 请求超时
	 */
	public static int TIMEOUT = DEBUG ? 5 * 1000 : 30 * 1000;

	/**
	 * 本地存储“我” 数据的key
	 */
	public static String ACCOUNT_KEY = "account";

	/**
	 * 本地存储“全局”数据的key
	 */
	public static String GLOBAL_KEY = "global";

	public static String FOLLOW_WEIBO_UID_1 = "<APP_ID_1>";

	public static String FOLLOW_WEIBO_UID_2 = "<APP_ID_2>";

	/**
	 * 微信支付的AppID
	 */
	public static String WX_APP_ID = "<WX_APP_ID>";

	/**
	 * 推送新访客通知
	 */
	public static String NOTIFY_NEW_VISITOR = "NEW_VISITOR";

	/**
	 * 推送新回答通知
	 */
	public static String NOTIFY_NEW_ANSWER = "NEW_ANSWER";

	/**
	 * 推送关联网页通知
	 */
	public static String NOTIFY_OPEN_URL = "OPEN_URL";

	/**
	 * 推送新拒绝通知
	 */
	public static String NOTIFY_NEW_REFUSE = "NEW_REFUSE";

	/**
	 * sd卡/MuZhi/目录
	 */
	public static String SD_DIR = android.os.Environment.getExternalStorageDirectory().toString() + "/MuZhi";

	/**
	 * sd卡/MuZhi/tmp目录
	 */
	public static String TMP_DIR = android.os.Environment.getExternalStorageDirectory().toString() + "/MuZhi/tmp";

	public static ArrayList<String> imagePaths;

	public static ArrayList<String> imageUrls;

	// 震动长度
	public static long[] VIBRATE_PATTERN_1 = { 50, 30 };

	public static long[] VIBRATE_PATTERN_2 = { 50, 30 };

	public static long[] VIBRATE_PATTERN_3 = { 50, 225, 225, 225 };

	public static NotificationManager notificationManager;

	/**
	 * These notification lists start empty and are shared by all users of this class; nothing here
	 * keeps their sizes in step.
	 */
	public static ArrayList<NotificationCompat.Builder> notificationBuilders = new ArrayList<NotificationCompat.Builder>();

	public static ArrayList<Boolean> notificationFlags = new ArrayList<Boolean>();

	// Id
	public static ArrayList<Integer> notificationIds = new ArrayList<Integer>();

	public static Animation animation;

	/**
	 * The default avatar drawable stands in while loading, for an empty URI and on failure;
	 * bitmaps are cached in memory and on disk as RGB_565, which drops alpha and uses two bytes
	 * per pixel.
	 */
	public static DisplayImageOptions createAvatarOptions(int type) {

		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar).showImageOnFail(R.drawable.default_avatar).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}

	/**
	 * Same configuration as createAvatarOptions except that default_img is the placeholder for
	 * loading, empty and failed images.
	 */
	public static DisplayImageOptions createImageOptions(int type) {

		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img).showImageOnFail(R.drawable.default_img).resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}

}
