/*
 * Runs on a worker thread that DeleteConfirmListener starts after the row is already gone from the
 * list. It asks ApiClient.deleteMatch to delete the match between the stored user uid and
 * targetUid, then posts one message to the fragment's handler, and its what code picks the branch
 * in MyPeopleHandler.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONObject;

class DeletePeopleTask implements Runnable {

	final DeleteConfirmListener parent;
		
		final String targetUid;
		
		DeletePeopleTask(DeleteConfirmListener parent,String targetUid) {
			this.parent= parent;
			
			this.targetUid=targetUid;
		}
		
		@Override
		public void run() {
			
			Message msg = parent.parent.fragment.handler.obtainMessage();
			

			Bundle data = new Bundle();
			
			try {

				ApiClient apiClient = new ApiClient(parent.parent.fragment.getActivity());
				JSONObject jObject = apiClient.deleteMatch(parent.parent.fragment.userUid, targetUid);
				
				int error = jObject.getInt("error");

				if(error == 0){
					
					msg.what = parent.parent.fragment.deleteSuccessWhat;
					
					data.putString("msg", jObject.getString("msg"));
					data.putInt("position", parent.parent.position);
					msg.setData(data);
					
					parent.parent.fragment.handler.sendMessage(msg);
					

				}else{
					msg.what = parent.parent.fragment.deleteFailWhat;

					data.putString("msg", jObject.getString("msg"));
					msg.setData(data);
					parent.parent.fragment.handler.sendMessage(msg);

				}
								
	
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a reply without "error" or "msg", ends here with code
				// 9999 and no data, and that only hides the loading view.
				msg.what = 9999;
				parent.parent.fragment.handler.sendMessage(msg);
			}
			
		}
	}
