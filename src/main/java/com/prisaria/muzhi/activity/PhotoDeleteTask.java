package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.bean.Span;

import org.json.JSONObject;

/**
 * Deletes the photo at activity.position, as it was when the delete was confirmed, on the server and
 * reports the outcome, with that position in arg1, to the handler.
 */
class PhotoDeleteTask implements Runnable {
	final PhotoDeleteConfirmListener dialogOwner;
	// the photo shown when the delete was confirmed; the user may swipe on while the request runs
	final int position;

	PhotoDeleteTask(PhotoDeleteConfirmListener owner) {
		this.dialogOwner = owner;
		this.position = owner.activity.position;
	}

	@Override
	public void run() {
		Message msg = dialogOwner.activity.handler.obtainMessage();
		Bundle b = new Bundle();

		try {
			ApiClient client = new ApiClient(dialogOwner.activity);
			// The photo is identified by its Span start sent as a string: 42 becomes "42".
			JSONObject jsonObject = client
					.deletePhoto(((Span) dialogOwner.activity.photos
							.get(position)).getStart()
							+ "");
			if (jsonObject.getInt("error") == 0) {
				msg.what = dialogOwner.activity.MSG_DELETE_SUCCESS;
			} else {
				msg.what = dialogOwner.activity.MSG_DELETE_FAIL;
			}
			// A reply without "msg" lands in the catch and sends 9999.
			b.putString("msg", jsonObject.getString("msg"));
			msg.setData(b);
			msg.arg1 = position;
			dialogOwner.activity.handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			dialogOwner.activity.handler.sendMessage(msg);
		}
	}
}
