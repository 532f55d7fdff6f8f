/*
 * Stores and reads avatar bitmaps as files in AppConfig.TMP_DIR, named by the caller. saveBitmap
 * writes a file that loadBitmap later decodes under the same name. The context parameters are not
 * read by this code.
 */
package com.prisaria.muzhi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisaria.muzhi.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloaded avatars kept as files in AppConfig.TMP_DIR under their URL's file name.
 */
class ImageCache {

	/**
	 * The cached image, or null when it is missing or does not decode.
	 */
	static Bitmap loadBitmap(Context context, String filename) {
		return BitmapFactory.decodeFile(AppConfig.TMP_DIR + File.separator + filename);
	}

	static void saveBitmap(Context context, String filename, Bitmap bitmap) throws IOException {
		File dir = new File(AppConfig.TMP_DIR);
		dir.mkdirs();
		// An existing file with this name is overwritten.
		FileOutputStream fos = new FileOutputStream(new File(dir, filename));
		try {
			// Names ending in ".png" (any case) are written as PNG, all others as JPEG; PNG is
			// lossless, so the quality of 100 matters only for JPEG.
			bitmap.compress(filename.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 100, fos);
		} finally {
			fos.close();
		}
	}
}
