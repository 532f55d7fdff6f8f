/*
 * Fetches the visitor list on a worker thread and posts one message to the fragment's handler. It
 * sends successWhat with the "visitors" array as a JSON string, failWhat for any nonzero error,
 * and 9999 on any exception.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

class VisitorFetchTask implements Runnable {

		private final VisitorFragment fragment;

		VisitorFetchTask(VisitorFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			Message msg = fragment.handler.obtainMessage();
			Bundle data = new Bundle();

			try {

				ApiClient apiClient = new ApiClient(fragment.getActivity());
				JSONObject jObject = apiClient.visitor();

				int error = jObject.getInt("error");

				Log.d(AppConfig.LOG_TAG, "visitor======>" + jObject.toString());
				if (error == 0) {
					JSONArray visitors = jObject.getJSONArray("visitors");
					msg.what = fragment.successWhat;
					data.putString("json_visitor", visitors.toString());
				} else {
					msg.what = fragment.failWhat;
				}
				// Both outcomes need "msg"; if it is missing the call throws and the reply becomes
				// 9999, even after a successful parse.
				data.putString("msg", jObject.getString("msg"));
				msg.setData(data);
				fragment.handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 9999;
				fragment.handler.sendMessage(msg);
			}

		}
	}
