package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Sends the delete on a worker thread. Success posts MSG_DEALT with msg and position, a server
 * error posts MSG_DELETE_FAILED, and any exception posts 9999.
 */
class DeleteAnswerTask implements Runnable {
	final DeleteAnswerConfirmListener outer;
	final String answerId;

	DeleteAnswerTask(DeleteAnswerConfirmListener listener, String answerId1) {
		outer = listener;
		answerId = answerId1;
	}

	@Override
	public void run() {
		ApiClient apiClient;
		Message msg = outer.outer.outer.handler.obtainMessage();
		Bundle data = new Bundle();

		try {
			apiClient = new ApiClient(outer.outer.outer.getActivity());
			JSONObject jsonObject = apiClient.deleteMatch(answerId,
					outer.outer.outer.uid);
			if (jsonObject.getInt("error") == 0) {
				msg.what = outer.outer.outer.MSG_DEALT;
				data.putString("msg", jsonObject.getString("msg"));
				data.putInt("position", outer.outer.position);
				msg.setData(data);
				outer.outer.outer.handler.sendMessage(msg);
			} else {
				msg.what = outer.outer.outer.MSG_DELETE_FAILED;
				data.putString("msg", jsonObject.getString("msg"));
				msg.setData(data);
				outer.outer.outer.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			outer.outer.outer.handler.sendMessage(msg);
		}

	}
}
