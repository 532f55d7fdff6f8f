package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录加载线程
 */
class MatchListLoader implements Runnable{

	final MeetFragment fragment;
	
	MatchListLoader(MeetFragment fragment){
		this.fragment = fragment;
	}
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		
		// Taken from the fragment handler's pool; it carries the matches on error 0 and 9999,
		// which only hides the loading view, on any failure.
		Message msg = this.fragment.handler.obtainMessage();
		Bundle data = new Bundle();
		try {
			// Always requests page 1 with the "all" filter. On a non-zero error or any exception the
			// shown list stays as it is.
			JSONObject result = new ApiClient(this.fragment.getActivity()).matchHistory(1, "all");
			if(result.getInt("error") == 0){
				msg.what = this.fragment.MSG_HISTORY_OK;
				// The server spells the key "matchs". The array travels as a JSON string because
				// Bundle cannot hold a JSONArray.
				data.putString("matches", result.getJSONArray("matchs").toString());
				data.putString("msg", result.getString("msg"));
				msg.setData(data);
				this.fragment.handler.sendMessage(msg);
			} else {
				msg.what = 9999;
				this.fragment.handler.sendMessage(msg);
			}
		} catch (RequestException e1) {
			e1.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		} catch (JSONException e2) {
			e2.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		}
	}

}
