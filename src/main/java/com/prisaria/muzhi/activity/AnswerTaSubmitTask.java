/*
 * Runs on a worker thread to post the answers for the activity's `taUid` through `ApiClient`, then
 * reports the result to the activity's handler as one `Message`.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

class AnswerTaSubmitTask implements Runnable {
	final Activity_Answer_Ta activity;
	final ArrayList ids;
	final ArrayList values;

	AnswerTaSubmitTask(Activity_Answer_Ta activity, ArrayList ids, ArrayList values) {
		this.activity = activity;
		this.ids = ids;
		this.values = values;
	}

	@Override
	public void run() {
		// The message is taken from the handler before the try block, so the catch block can still
		// send it when the request or the JSON parsing throws.
		Message msg = activity.handler.obtainMessage();
		Bundle bundle = new Bundle();
		try {
			// A new client is built for each run, using the activity as its context.
			ApiClient client = new ApiClient(activity);
			JSONObject jsonObject = client.postAnswer(activity.taUid, ids, values);
			// Error 0 sends MSG_SUBMIT_SUCCESS, anything else MSG_SUBMIT_FAIL, both with the server's
			// "msg". Any exception sends 9999 with no data.
			if (jsonObject.getInt("error") == 0) {
				msg.what = activity.MSG_SUBMIT_SUCCESS;
				bundle.putString("msg", jsonObject.getString("msg"));
				msg.setData(bundle);
				activity.handler
						.sendMessage(msg);
			} else {
				msg.what = activity.MSG_SUBMIT_FAIL;
				bundle.putString("msg", jsonObject.getString("msg"));
				msg.setData(bundle);
				activity.handler
						.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			activity.handler.sendMessage(msg);
		}

	}
}
