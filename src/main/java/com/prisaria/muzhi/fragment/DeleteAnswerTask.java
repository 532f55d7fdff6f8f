/*
 * Runs on a worker thread. It asks the server to delete the match from fromUid to the logged-in
 * uid and posts the outcome to the fragment's handler. The fragment and row position are reached
 * through the confirm listener and its parent AnswerLongClickListener.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class DeleteAnswerTask implements Runnable {
	final DeleteAnswerConfirmListener parent;
	final String fromUid;

	DeleteAnswerTask(DeleteAnswerConfirmListener parent, String fromUid) {
		this.parent = parent;
		this.fromUid = fromUid;
	}

	@Override
	public void run() {
		ApiClient apiClient;
		Message msg = parent.parent.fragment.handler.obtainMessage();
		Bundle data = new Bundle();

		try {
			apiClient = new ApiClient(parent.parent.fragment.getActivity());
			JSONObject jsonObject = apiClient.deleteMatch(fromUid,
					parent.parent.fragment.uid);
			// Error code 0 sends MSG_DEALT with the server message and the row position. Any other
			// code sends MSG_DELETE_FAILED with only the message.
			if (jsonObject.getInt("error") == 0) {
				msg.what = parent.parent.fragment.MSG_DEALT;
				data.putString("msg", jsonObject.getString("msg"));
				data.putInt("position", parent.parent.position);
				msg.setData(data);
				parent.parent.fragment.handler.sendMessage(msg);
			} else {
				msg.what = parent.parent.fragment.MSG_DELETE_FAILED;
				data.putString("msg", jsonObject.getString("msg"));
				msg.setData(data);
				parent.parent.fragment.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a missing JSON key, sends a bare 9999 with no data, which
			// the handler treats as a request to hide the loading view.
			msg.what = 9999;
			parent.parent.fragment.handler.sendMessage(msg);
		}

	}
}
