package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Deletes the photo at activity.position, as it was when the delete was confirmed, on the server and
 * reports the outcome, with that position in arg1, to the handler.
 */
class PhotoDeleteTask implements Runnable {
	final PhotoDeleteConfirmListener listener;
	// the photo shown when the delete was confirmed; the user may swipe on while the request runs
	final int position;

	PhotoDeleteTask(PhotoDeleteConfirmListener listener) {
		this.listener = listener;
		this.position = listener.activity.position;
	}

	@Override
	public void run() {
		Message msg = listener.activity.handler.obtainMessage();
		Bundle bundle = new Bundle();

		try {
			ApiClient client = new ApiClient(listener.activity);
			// The photo is identified by its pid sent as a string: 42 becomes "42".
			JSONObject jsonObject = client
					.deletePhoto(listener.activity.photos
							.get(position).getPid()
							+ "");
			if (jsonObject.getInt("error") == 0) {
				msg.what = listener.activity.MSG_DELETE_SUCCESS;
			} else {
				msg.what = listener.activity.MSG_DELETE_FAIL;
			}
			// A reply without "msg" lands in the catch and sends 9999.
			bundle.putString("msg", jsonObject.getString("msg"));
			msg.setData(bundle);
			msg.arg1 = position;
			listener.activity.handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			listener.activity.handler.sendMessage(msg);
		}
	}
}
