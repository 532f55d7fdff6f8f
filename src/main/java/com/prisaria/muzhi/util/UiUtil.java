/*
 * Shows toasts and fills ImageViews with avatar bitmaps. The toast methods are thin wrappers over
 * Toast.makeText; apart from showToast(Context, String, int), every method that takes a duration
 * or container shows a short toast whatever it is given. loadAvatar picks one of three paths: the
 * default drawable, a cached file shown at once, or a background download run by
 * AvatarDownloadThread whose result AvatarHandler applies and caches.
 */
package com.prisaria.muzhi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;

import java.io.File;

public class UiUtil {


	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastResource(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The only overload that passes its duration through; Toast expects LENGTH_SHORT or
	 * LENGTH_LONG.
	 */
	public static void showToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void showToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastText(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastNotice(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastTip(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The duration argument is not used here or in the three overloads below, so these always show
	 * a short toast, and the *WithDuration wrappers inherit that.
	 */
	public static void showToastMessage(Context context, String message, int duration) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastText(Context context, String message, int duration) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastNotice(Context context, String message, int duration) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastTip(Context context, String message, int duration) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The container is not used by this overload or the three after it; the toast appears at the
	 * default position.
	 */
	public static void showToast(Context context, String message, ViewGroup container) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastMessage(Context context, String message, ViewGroup container) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastText(Context context, String message, ViewGroup container) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastNotice(Context context, String message, ViewGroup container) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastMessageWithDuration(Context context, String message, int duration) {
		showToastMessage(context, message, duration);
	}

	public static void showToastTextWithDuration(Context context, String message, int duration) {
		showToastText(context, message, duration);
	}

	public static void showToastNoticeWithDuration(Context context, String message, int duration) {
		showToastNotice(context, message, duration);
	}

	public static void showToastTipWithDuration(Context context, String message, int duration) {
		showToastTip(context, message, duration);
	}

	public static void showToastInView(Context context, String message, ViewGroup container) {
		showToast(context, message, container);
	}

	public static void showToastMessageInView(Context context, String message, ViewGroup container) {
		showToastMessage(context, message, container);
	}

	public static void showToastNoticeInView(Context context, String message, ViewGroup container) {
		showToastNotice(context, message, container);
	}

	public static void showToastTipInView(Context context, String message, ViewGroup container) {
		// Unlike the other *InView methods, this one calls the two-argument showToastTip directly.
		showToastTip(context, message);
	}

	public static void loadAvatar(ImageView iv, String url) {
		loadAvatar(iv, url, "加载头像失败");
	}

	public static void loadAvatar(ImageView iv, String url, String error) {

		// A blank URL or one ending in portrait.gif skips any lookup and shows the bundled
		// default_avatar drawable.
		if (!DataUtil.isBlank(url) && !url.endsWith("portrait.gif")) {
			String filename = FileUtils.getFileName(url);
			String file = AppConfig.TMP_DIR + File.separator + filename;
			// A file already present in AppConfig.TMP_DIR counts as cached and is loaded through
			// ImageCache by filename on the calling thread.
			if (new File(file).exists()) {
				Bitmap bm = ImageCache.loadBitmap(iv.getContext(), filename);
				iv.setImageBitmap(bm);
			} else {
				if (DataUtil.isBlank(error))
					error = "无法加载图片";
				// AvatarHandler uses the default Handler constructor, so it binds to the calling
				// thread's Looper; call this from a looper thread, normally the main thread, so
				// the result can touch the ImageView.
				final Handler handler = new AvatarHandler(iv, filename, error);
				// Each uncached call starts its own thread, so two calls for the same URL download
				// it twice; the ImageView is set later, when the message arrives.
				new AvatarDownloadThread(url, handler).start();
			}
		} else {
			Bitmap bm = BitmapFactory.decodeResource(iv.getResources(), R.drawable.default_avatar);
			iv.setImageBitmap(bm);
		}
	}
}
