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
				// The handler treats 10 as success and adds one point locally. It treats 11 as
				// failure and shows a toast.
				msg.what = 10;
			}else{
				msg.what = 11;
			}	
			data.putString("msg", result.getString("msg"));
			msg.setData(data);
			this.fragment.handler.sendMessage(msg);
		}catch(Exception e){
			e.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		}
	}
}
