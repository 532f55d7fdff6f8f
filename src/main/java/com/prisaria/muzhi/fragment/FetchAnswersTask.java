/*
 * Run on its own thread by fetchAnswers. It requests one page of answers of the given type and
 * turns the reply into a message for the fragment's handler. On error code 0, the server's
 * "matchs" array is passed as a JSON string under "matches". Any other code posts the server
 * message as MSG_ERROR.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class FetchAnswersTask implements Runnable {
	/**
	 * page and type are fixed at construction, so later changes to the fragment's fields do not
	 * alter a request already running.
	 */
	final int page;
	final TaAnswerFragment fragment;
	final String type;

	FetchAnswersTask(TaAnswerFragment fragment, int page, String type) {
		this.fragment = fragment;
		this.page = page;
		this.type = type;
	}

	@Override
	public void run() {
		ApiClient apiClient = null;
		// The message is obtained before the request, so the catch blocks can send it as well.
		Message msg = fragment.handler.obtainMessage();
		Bundle data = new Bundle();
		try {
			apiClient = new ApiClient(fragment.getActivity());
			JSONObject jsonObject = apiClient.beMatched(page, type);
			int errorCode = jsonObject.getInt("error");
			if (errorCode == 0) {
				msg.what = fragment.MSG_MATCHES;

				data.putString("matches",
						jsonObject.getJSONArray("matchs").toString());
				data.putString("msg", jsonObject.getString("msg"));
				msg.setData(data);
				fragment.handler.sendMessage(msg);
			} else {
				msg.what = fragment.MSG_ERROR;
				data.putString("msg", jsonObject.getString("msg"));
				msg.setData(data);
				fragment.handler.sendMessage(msg);
			}
		} catch (RequestException e) {
			e.printStackTrace();
			msg.what = 9999;
			fragment.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 9999;
			fragment.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 9999;
			fragment.handler.sendMessage(msg);
		}
	}
}
