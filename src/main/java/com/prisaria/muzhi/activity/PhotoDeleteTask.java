package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.bean.Span;

import org.json.JSONObject;

/**
 * Deletes the photo at activity.position on the server and reports the outcome to the handler.
 */
class PhotoDeleteTask implements Runnable {
	final PhotoDeleteConfirmListener dialogOwner;

	PhotoDeleteTask(PhotoDeleteConfirmListener owner) {
		this.dialogOwner = owner;
	}

	@Override
	public void run() {
		Message msg = dialogOwner.activity.handler.obtainMessage();
		Bundle b = new Bundle();

		try {
			ApiClient client = new ApiClient(dialogOwner.activity);
			// The photo is identified by its Span start sent as a string: 42 becomes "42".
			// position is read on this thread at run time.
			JSONObject jsonObject = client
					.deletePhoto(((Span) dialogOwner.activity.photos
							.get(dialogOwner.activity.position)).getStart()
							+ "");
			if (jsonObject.getInt("error") == 0) {
				msg.what = dialogOwner.activity.MSG_DELETE_SUCCESS;
			} else {
				msg.what = dialogOwner.activity.MSG_DELETE_FAIL;
			}
			// A reply without "msg" lands in the catch and sends 9999.
			b.putString("msg", jsonObject.getString("msg"));
			msg.setData(b);
			dialogOwner.activity.handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			dialogOwner.activity.handler.sendMessage(msg);
		}
	}
}
