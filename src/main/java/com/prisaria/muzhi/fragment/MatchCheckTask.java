/*
 * Background worker for a match that uses no heart. It calls newMatch and posts MSG_MATCH_SUCCESS
 * with the whole reply as "json", MSG_INFO_INCOMPLETE, or MSG_MATCH_FAIL, each carrying the server
 * "msg". It neither checks points nor sets useHeartPending, so the handler deducts nothing on
 * success.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.util.Constants;

import org.json.JSONObject;

/**
 * 拉取匹配数据的任务
 *
 */
class MatchCheckTask implements Runnable{

	final MeetFragment.MatchClickListener clickListener;

	MatchCheckTask(MeetFragment.MatchClickListener clickListener){
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		Message msg = this.clickListener.fragment.handler.obtainMessage();
		Bundle data = new Bundle();

		try{
			JSONObject result = new ApiClient(
					this.clickListener.fragment.getActivity()).newMatch();

			int code = result.getInt("error");
			if(code == 0){
				msg.what = MeetFragment.MSG_MATCH_SUCCESS;
				data.putString("json", result.toString());
			}else if(code == Constants.ERROR_INFO_INCOMPLETE){
				msg.what = this.clickListener.fragment.MSG_INFO_INCOMPLETE;
			}else{
				msg.what = MeetFragment.MSG_MATCH_FAIL;
			}
			data.putString("msg", result.getString("msg"));
			msg.setData(data);
			this.clickListener.fragment.handler.sendMessage(msg);
		}catch(Exception e){
			// Any request or JSON failure sends 9999 with no data, which only hides the loading
			// view.
			e.printStackTrace();
			msg.what = 9999;
			this.clickListener.fragment.handler.sendMessage(msg);
		}
	}
}
