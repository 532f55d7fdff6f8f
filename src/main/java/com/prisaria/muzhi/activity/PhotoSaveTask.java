/*
 * Saves a bitmap from the photo screen to disk on a worker thread and posts either
 * `MSG_SAVE_SUCCESS` or `MSG_SAVE_FAIL` to the activity's handler.
 */
package com.prisaria.muzhi.activity;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap as JPEG at quality 100 to activity.savedPath. The handler shows that path on
 * success.
 */
class PhotoSaveTask implements Runnable {
	final Activity_Photo activity;
	final Bitmap bitmap;

	PhotoSaveTask(Activity_Photo activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		File file = new File(activity.savedPath);
		Message msg = activity.handler.obtainMessage();
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// Success is sent only after the stream has been flushed and closed, so the file is
			// complete when the toast appears.
			msg.what = activity.MSG_SAVE_SUCCESS;
			activity.handler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			msg.what = activity.MSG_SAVE_FAIL;
			activity.handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			msg.what = activity.MSG_SAVE_FAIL;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
			msg.what = activity.MSG_SAVE_FAIL;
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
