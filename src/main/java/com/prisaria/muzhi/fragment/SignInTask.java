/*
 * Background check-in worker. It calls checkin and posts MSG_SIGN_SUCCESS or MSG_SIGN_FAIL
 * carrying the server "msg", or 9999 on any exception, to the fragment's handler.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * 签到任务线程
 *
 */
class SignInTask implements Runnable{

	final MeetFragment fragment;
	
	SignInTask(MeetFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Message msg = this.fragment.handler.obtainMessage();
		Bundle data = new Bundle();
		
		try{
			// The handler adds one point locally after a success reply only.
			JSONObject result = new ApiClient(this.fragment.getActivity()).checkin();
			if( result.getInt("error") == 0){
				msg.what = this.fragment.MSG_SIGN_SUCCESS;
				data.putString("msg", result.getString("msg"));
				msg.setData(data);
				this.fragment.handler.sendMessage(msg);
			}else{
				// On failure, the handler shows the message and marks the check-in as still due.
				msg.what = this.fragment.MSG_SIGN_FAIL;
				data.putString("msg", result.getString("msg"));
				msg.setData(data);
				this.fragment.handler.sendMessage(msg);
			}
		}catch(Exception e){
			// A failed request or an unreadable reply changes neither the points nor the check-in
			// flag, because 9999 only hides the loading view.
			e.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		}
	}
}
