/*
 * Asks the server on a worker thread whether a check-in is needed and posts the answer to the
 * fragment's handler. The reply's "error" field doubles as the status: 0 or 1 goes out as
 * MSG_CHECKIN_OK with is_need in the bundle, and any other value as MSG_CHECKIN_ERROR with the
 * reply's msg text.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class StatusFetchRunnable implements Runnable
{
	final 	MeetFragment meetFragment;
	
	StatusFetchRunnable(MeetFragment fragment)
	{
		meetFragment = fragment;
	}
	
	
	@Override
	public void run() {
        try 
        {
        	Message msg = meetFragment.handler.obtainMessage();
        	
        	Bundle bundle = new Bundle();
			JSONObject json = new ApiClient(meetFragment.getActivity()).isNeedCheckin();
			int is_need = json.getInt("error");
			
			if(is_need == 1 || is_need == 0)
			{
				msg.what = meetFragment.MSG_CHECKIN_OK;
				bundle.putInt("is_need", is_need);
				msg.setData(bundle);
				meetFragment.handler.sendMessage(msg);
				
			} else
			{
				msg.what = meetFragment.MSG_CHECKIN_ERROR;
				bundle.putString("msg", json.getString("msg"));
				msg.setData(bundle);
				meetFragment.handler.sendMessage(msg);
			}
			
			
			
		} catch (RequestException e) {
			// Request, JSON and all other failures post the same bare code 9999, which carries no
			// data.
			e.printStackTrace();
			meetFragment.handler.sendEmptyMessage(9999);
		}  catch (JSONException e) {
			e.printStackTrace();
			meetFragment.handler.sendEmptyMessage(9999);
		}catch (Exception e) {
			e.printStackTrace();
			meetFragment.handler.sendEmptyMessage(9999);
		}
       

	}

}
