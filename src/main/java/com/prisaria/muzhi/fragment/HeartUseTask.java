/*
 * Background worker started by HeartButtonClickListener. It checks the locally cached point
 * balance and, if it is high enough, calls quickMatch. It then maps the reply's error code to one
 * of the fragment's message codes and posts that code to the fragment's handler, which updates the
 * UI on the main thread.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.DataUtil;

import org.json.JSONObject;

/**
 * 邂逅任务
 *
 */
class HeartUseTask implements Runnable{
	
	final HeartButtonClickListener dialogListener;
	
	HeartUseTask(HeartButtonClickListener dialogListener){
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {		
		
		Message msg = this.dialogListener.fragment.handler.obtainMessage();
		Bundle data = new Bundle();

		// The "point" pref is parsed with a default of 0. For example, "1" or an unparsable value
		// is below 2, so MSG_POINT_NOT_ENOUGH is posted without any request.
		if(DataUtil.parseIntOrDefault(
				this.dialogListener.fragment.prefs.getString("point", "0"),0) >= 2){
			try{
				JSONObject result = new ApiClient(
						this.dialogListener.fragment.getActivity()).quickMatch();
				int code = result.getInt("error");
				if( code == 0){
					// This flag is set on the worker thread before the message is sent. The
					// handler reads it on success to deduct 2 points locally and then clears it.
					this.dialogListener.fragment.useHeartPending = true;
					msg.what = this.dialogListener.fragment.MSG_MATCH_SUCCESS;
					data.putString("json", result.toString());
				}else if(code == Constants.ERROR_POINT_NOT_ENOUGH) {
					msg.what = this.dialogListener.fragment.MSG_POINT_NOT_ENOUGH;
				}else if(code == Constants.ERROR_INFO_INCOMPLETE){
					msg.what = this.dialogListener.fragment.MSG_INFO_INCOMPLETE;
				}else{
					msg.what = this.dialogListener.fragment.MSG_MATCH_FAIL;
				}	
				// Every error branch, success included, passes the server's "msg" to the handler.
				data.putString("msg", result.getString("msg"));
				msg.setData(data);
				this.dialogListener.fragment.handler.sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
				// Any exception, including a reply without "error" or "msg", sends 9999 with no
				// data. The handler then only hides the loading view.
				msg.what = 9999;
				this.dialogListener.fragment.handler.sendMessage(msg);
			}
		}else{
			msg.what = this.dialogListener.fragment.MSG_POINT_NOT_ENOUGH;
			this.dialogListener.fragment.handler.sendMessage(msg);
		}
		
	}

}
