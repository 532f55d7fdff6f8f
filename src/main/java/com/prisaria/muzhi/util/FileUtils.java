/*
 * Works with files: it deletes old files or whole trees, makes smaller JPEG copies of images for
 * upload in AppConfig.TMP_DIR, and derives names, MIME types and local paths from path strings.
 * The methods are static and independent. compressImage uses getFileName to name its copy.
 */
package com.prisaria.muzhi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisaria.muzhi.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Files under the app's folders and the files it uploads.
 */
public class FileUtils {

	/**
	 * Longest side, in pixels, of an image after compressImage.
	 */
	private static final int MAX_IMAGE_SIDE = 1280;

	/**
	 * Deletes the files directly in dirPath that were last changed more than days days ago.
	 */
	public static void clearOldFiles(String dirPath, int days) {
		File[] files = new File(dirPath).listFiles();
		// listFiles gives null when dirPath is not a folder or cannot be read, and then nothing is
		// deleted.
		if (files == null) {
			return;
		}
		// The 24L makes the product a long, so large day counts don't overflow int; for example, 7
		// days gives 604800000 ms before now.
		long oldest = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
		for (File file : files) {
			// Subfolders and their contents are never touched, and a failed delete is ignored.
			if (file.isFile() && file.lastModified() < oldest) {
				file.delete();
			}
		}
	}

	/**
	 * Deletes file, and everything in it when it is a folder.
	 */
	public static void deleteRecursively(File file) {
		// A plain file gives null here, so the recursion stops at files.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		// Children go first, because a folder must be empty before it can be deleted.
		file.delete();
	}

	/**
	 * Writes a JPEG copy of the image at srcPath, scaled down to at most MAX_IMAGE_SIDE pixels a
	 * side, into AppConfig.TMP_DIR and returns the copy's path. When the file does not decode as an
	 * image or the copy cannot be written, srcPath itself is returned.
	 */
	public static String compressImage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode reads only the width and height and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		// Example: a 4000x3000 image goes 1 -> 2 -> 4, since 4000/4 = 1000 is within 1280, so it
		// decodes at 1000x750. A file that isn't an image reports -1 sizes, and the loop doesn't
		// run.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		String name = getFileName(srcPath);
		int dot = name.lastIndexOf('.');
		File dir = new File(AppConfig.TMP_DIR);
		dir.mkdirs();
		// Example: "photo.png" gives "upload_photo.jpg". The dot > 0 test keeps a name like ".jpg"
		// whole. Sources with the same name overwrite the same copy.
		File out = new File(dir, "upload_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			// Recycled on both the success and the failure path, after the bitmap has been
			// written.
			bitmap.recycle();
		}
		return out.getAbsolutePath();
	}

	/**
	 * The last segment of a path or URL: "http://host/a/b.jpg" gives "b.jpg".
	 */
	public static String getFileName(String path) {
		// A path with no '/' is returned whole, since lastIndexOf gives -1.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The MIME type for a file name's extension, "application/octet-stream" when unknown.
	 */
	public static String getMimeType(String fileName) {
		String mime = URLConnection.guessContentTypeFromName(fileName);
		return mime == null ? "application/octet-stream" : mime;
	}

	/**
	 * A "file://" URI as a plain path; anything else is already one.
	 */
	public static String toLocalPath(String url) {
		return url.startsWith("file://") ? url.substring("file://".length()) : url;
	}
}
