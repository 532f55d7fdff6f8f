package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

/**
 * Sends the delete for targetUid with the stored user uid. It posts deleteSuccessWhat,
 * deleteFailWhat or 9999 to the fragment's handler.
 */
class DeletePeopleTask implements Runnable {

	final DeletePeopleConfirmListener parent;
		
		final String targetUid;
		
		DeletePeopleTask(DeletePeopleConfirmListener parent,String targetUid) {
			this.parent= parent;
			
			this.targetUid=targetUid;
		}
		
		@Override
		public void run() {
			
			Message msg = parent.parent.f.handler.obtainMessage();
			

			Bundle data = new Bundle();
			
			try {

				ApiClient apiClient = new ApiClient(parent.parent.f.getActivity());
				JSONObject jObject = apiClient.deleteMatch(parent.parent.f.userUid, targetUid);
				
				int error = jObject.getInt("error");

				if(error == 0){
					
					msg.what = parent.parent.f.deleteSuccessWhat;
					
					data.putString("msg", jObject.getString("msg"));
					// This is the position captured at long press, and the list has already shrunk
					// by one since then.
					data.putInt("position", parent.parent.position);
					msg.setData(data);
					
					parent.parent.f.handler.sendMessage(msg);
					

				}else{
					msg.what = parent.parent.f.deleteFailWhat;

					data.putString("msg", jObject.getString("msg"));
					msg.setData(data);
					parent.parent.f.handler.sendMessage(msg);

				}
								
	
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 9999;
				parent.parent.f.handler.sendMessage(msg);
			}
			
		}
	}
