/*
 * Background scan that queries the media store for JPEG and PNG images, newest first, and groups
 * them by parent directory into the photo picker's folder list. Each new directory gets one
 * ImageFolder whose count is the number of image files on disk. The folder with the most images
 * becomes the default selection.
 */
package com.prisaria.muzhi.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;

import com.prisaria.muzhi.bean.ImageFolder;

import java.io.File;

class ImageScanTask implements Runnable {
	final ChoosePhotoActivity activity;

	ImageScanTask(ChoosePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
		Uri imageUri = Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = activity.getContentResolver();

		Cursor cursor = resolver.query(imageUri, null, Media.MIME_TYPE
				+ "=? or " + Media.MIME_TYPE + "=?", new String[] {
				"image/jpeg", "image/png" }, Media.DATE_MODIFIED + " DESC");

		String firstImage = null;
		while (cursor.moveToNext()) {
			String path = cursor.getString(cursor
					.getColumnIndex(Media.DATA));

			if (firstImage == null) {
				firstImage = path;
			}
			File parentFile = new File(path).getParentFile();
			if (parentFile == null)
				continue;
			String dirPath = parentFile.getAbsolutePath();

			// Because rows come newest first, the first path seen for a directory becomes its
			// cover image, and later rows from that directory are skipped.
			if (activity.dirSet.contains(dirPath)) {
				continue;
			}
			activity.dirSet.add(dirPath);

			ImageFolder folder = new ImageFolder();
			folder.setPath(dirPath);
			folder.setFirstImagePath(path);

			// An unreadable directory is skipped but stays in dirSet, so its later rows are not
			// retried.
			if (parentFile.list() == null)
				continue;
			int picSize = parentFile.listFiles(new ImageFileFilter()).length;
			activity.totalCount += picSize;

			folder.setCount(picSize);// 把图片数设置到count属性中

			activity.dirs.add(folder);
			// Strict greater-than keeps the earlier, newer folder on a tie; e.g. if two folders
			// both hold 12 images, the first one seen stays selected.
			if (picSize > activity.maxCount) {
				activity.maxCount = picSize;

				activity.dirFile = parentFile;

				int lastSlash = parentFile.getAbsolutePath().lastIndexOf("/");
				activity.dirName = parentFile.getAbsolutePath().substring(
						lastSlash + 1);
			}
		}

		cursor.close();

		activity.dirSet = null;
		activity.onScanFinished();
	}
}
