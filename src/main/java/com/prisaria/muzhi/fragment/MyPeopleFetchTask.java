/*
 * Fetches one page of matches for a tab type on a worker thread and hands the result to the
 * fragment's handler as a message. That message is successWhat with the "matchs" array as a JSON
 * string, errorWhat with the server's message, or 9999 when anything throws.
 */
package com.prisaria.muzhi.fragment;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

class MyPeopleFetchTask implements Runnable {

		private final MyPeopleFragment fragment;
		private final int page;
		private final String type;

		MyPeopleFetchTask(MyPeopleFragment fragment, int page, String type) {
			this.fragment = fragment;
			this.page=page;
			this.type=type;
		}

		@Override
		public void run() {
			Message msg = fragment.handler.obtainMessage();
			Bundle data = new Bundle();

			try {

				ApiClient apiClient = new ApiClient(fragment.getActivity());
				JSONObject jObject = apiClient.matchHistory(page,type);

				int error = jObject.getInt("error");

				if (error == 0) {

					msg.what = fragment.successWhat;

					JSONArray visitors = jObject.getJSONArray("matchs");

					data.putString("matches", visitors.toString());
					// "msg" is read after the array, so a reply without it throws and arrives as
					// 9999 even though error was 0.
					data.putString("msg", jObject.getString("msg"));
					msg.setData(data);
					fragment.handler.sendMessage(msg);

				} else {
					msg.what = fragment.errorWhat;

					data.putString("msg", jObject.getString("msg"));
					msg.setData(data);
					fragment.handler.sendMessage(msg);

				}

			} catch (Exception e) {
				e.printStackTrace();
				msg.what = 9999;
				fragment.handler.sendMessage(msg);
			}

		}
	}
