/*
 * Confirm-button handler of the use-heart dialog. It checks the network, shows the loading view
 * and "meeting" button text, and then starts HeartUseTask on a background thread. The task posts
 * its result back through the fragment's handler.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 确认使用心跳对话框的单击事件
 */
class HeartButtonClickListener implements DialogInterface.OnClickListener{

	final MeetFragment fragment;
	
	HeartButtonClickListener(MeetFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Without a network, the handler only shows a toast in toastContainer and returns. No
		// analytics event, loading view or thread follows.
		if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
			UiUtil.showToastMessageInView(this.fragment.getActivity(), 
					this.fragment.getResources().getString(R.string.no_network_connection), 
					this.fragment.toastContainer);
			return;
		}
		MobclickAgent.onEvent(
				this.fragment.getActivity(), 
				"meet_ta_use_heart_confirm");
		
		AppUtils.fadeIn(this.fragment.loadingView);
		this.fragment.giveGirlButton.setText(
				this.fragment.getResources().getString(R.string.meetting));
		
		// At most one HeartUseTask thread runs at a time. A tap while the previous thread is still
		// alive only repeats the fade-in and the button text.
		if(this.fragment.heartUseThread == null || !this.fragment.heartUseThread.isAlive()){
			this.fragment.heartUseThread = new Thread(new HeartUseTask(this));
			this.fragment.heartUseThread.start();
		}
	}	
}
