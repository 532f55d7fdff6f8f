package com.prisaria.muzhi.activity;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the downloaded file at activity.tempPath to targetFile in 1 KB chunks, reporting success
 * or MSG_SAVE_FAIL.
 */
class PhotoCopyTask implements Runnable {
	final Activity_Photo activity;
	final File targetFile;

	PhotoCopyTask(Activity_Photo activity, File targetFile) {
		this.activity = activity;
		this.targetFile = targetFile;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		// Any failure reports MSG_SAVE_FAIL, including a null tempPath, which makes the File
		// constructor throw.
		try (InputStream in = new FileInputStream(new File(activity.tempPath));
				FileOutputStream out = new FileOutputStream(targetFile)) {

			byte[] buf = new byte[1024];
			int len;
			// read returns -1 only at end of stream. Only len bytes are written, so a short last
			// chunk is copied exactly.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
			msg.what = activity.MSG_SAVE_SUCCESS;
			activity.handler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			msg.what = activity.MSG_SAVE_FAIL;
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		} catch (IOException e) {
			msg.what = activity.MSG_SAVE_FAIL;
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		} catch (Exception e) {
			msg.what = activity.MSG_SAVE_FAIL;
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
}
