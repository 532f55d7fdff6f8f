/*
 * Background job for ConfirmAnswerClickListener. It sends the listener's deal type and the
 * activity's taUid to dealAnswer with state "1", then posts MSG_REPORT_DONE to the activity's
 * handler.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class ReportAnswerTask implements Runnable {
	final ConfirmAnswerClickListener listener;

	ReportAnswerTask(ConfirmAnswerClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Any response sends MSG_REPORT_DONE with the server msg, whatever its error value.
	 * RequestException and JSONException print the trace and send 9999, which only hides the loading
	 * view.
	 */
	@Override
	public void run() {
		try {
			// dealType is a String parsed here; a non-numeric value throws NumberFormatException,
			// which neither catch handles, so no message is sent.
			JSONObject json = new ApiClient(listener.activity)
					.dealAnswer(Integer.parseInt(listener.dealType), listener.activity.taUid, "1");

			// The message is obtained only after a reply arrives, so the failure paths use
			// sendEmptyMessage instead.
			Message msg = listener.activity.handler
					.obtainMessage();
			msg.what = listener.activity.MSG_REPORT_DONE;

			Bundle bundle = new Bundle();
			bundle.putString("msg", json.getString("msg"));
			msg.setData(bundle);
			listener.activity.handler
					.sendMessage(msg);

		} catch (RequestException e) {
			e.printStackTrace();
			listener.activity.handler.sendEmptyMessage(9999);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.activity.handler.sendEmptyMessage(9999);
		}

	}

}
