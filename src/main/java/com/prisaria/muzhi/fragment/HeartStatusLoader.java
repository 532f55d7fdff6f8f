package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳状态查询线程
 */
class HeartStatusLoader implements Runnable{

	final MeetFragment fragment;
	
	HeartStatusLoader(MeetFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {		
		
		// Both outcomes carry "msg". A request, JSON or null-pointer failure prints the trace and
		// sends 9999, which only hides the loading view.
		Message msg = this.fragment.handler.obtainMessage();
		
		try {
			JSONObject result =new ApiClient(this.fragment.getActivity()).lastMatchTime(); 
			if( result.getInt("error") == 0){
				msg.what = MeetFragment.MSG_RESTORE_TIMER;
				
				Bundle data = new Bundle();
				data.putString("msg", result.getString("msg"));
				// Both timestamps go out as raw strings. The handler parses them with the
				// fragment's df, so they must match that pattern.
				data.putString("lasttime", result.getString("lasttime"));
				data.putString("currenttime", result.getString("currenttime"));
				msg.setData(data);
				this.fragment.handler.sendMessage(msg);			
				
			}else{				
				// A non-zero error still makes the heart usable: the handler's fail branch shows
				// the ready text.
				msg.what = this.fragment.MSG_HEART_STATUS_FAIL;
				Bundle data = new Bundle();
				data.putString("msg", result.getString("msg"));
				msg.setData(data);
				this.fragment.handler.sendMessage(msg);			
			}
		} catch (RequestException e) {
			e.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		} catch (NullPointerException e){
			e.printStackTrace();
			msg.what = 9999;
			this.fragment.handler.sendMessage(msg);
		}
	}

}
