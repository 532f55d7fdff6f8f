package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Posts answers for activity.taUid. The ids and values lists go to postAnswer unchanged.
 */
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
		Message msg = activity.handler.obtainMessage();
		Bundle b = new Bundle();
		try {
			ApiClient client = new ApiClient(activity);
			JSONObject jsonObject = client.postAnswer(activity.taUid, ids, values);
			// Error 0 sends codeThree, anything else codeFour, both with the server's "msg". Any
			// exception sends 9999 with no data.
			if (jsonObject.getInt("error") == 0) {
				msg.what = activity.codeThree;
				b.putString("msg", jsonObject.getString("msg"));
				msg.setData(b);
				activity.handler
						.sendMessage(msg);
			} else {
				msg.what = activity.codeFour;
				b.putString("msg", jsonObject.getString("msg"));
				msg.setData(b);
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
