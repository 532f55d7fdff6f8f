/*
 * Background worker that reports an app share through shareApp. It posts MSG_ADD_POINT_SUCCESS or
 * MSG_ADD_POINT_FAIL with the server "msg" to the fragment's handler.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * 增加情豆任务
 *
 */
class PointAddTask implements Runnable {
	
	final MeetFragment fragment;
	
	PointAddTask(MeetFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		
		Message msg = this.fragment.handler.obtainMessage();
		Bundle data = new Bundle();
		
		try{
			JSONObject result = new ApiClient(
					this.fragment.getActivity()).shareApp();

			int code = result.getInt("error");
			if(code == 0){
				// The handler adds one point locally on success and shows a toast on failure.
				msg.what = MeetFragment.MSG_ADD_POINT_SUCCESS;
			}else{
				msg.what = MeetFragment.MSG_ADD_POINT_FAIL;
			}	
			data.putString("msg", result.getString("msg"));
			msg.setData(data);
			this.fragment.handler.sendMessage(msg);
		}catch(Exception e){
			// Any exception, including a reply without "error" or "msg", sends 9999. The handler
			// then only hides the loading view, and no point is added.
			e.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		}
	}
}
