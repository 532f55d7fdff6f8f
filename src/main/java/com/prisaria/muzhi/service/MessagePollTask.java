/*
 * Loop body for MessageService's worker thread. While the service's running flag stays true, it
 * asks the server for the new-message count. When that count is higher than the one stored in
 * prefs, it stores the new count and posts a notification through the service. It then sleeps for
 * AppConfig.TIMEOUT milliseconds before the next round.
 */
package com.prisaria.muzhi.service;

import android.content.Intent;
import android.util.Log;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

class MessagePollTask implements Runnable {
	final MessageService service;

	MessagePollTask(MessageService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The flag is checked once per round, so after onDestroy clears it the loop ends only when
		// the current request and sleep finish.
		while (service.running) {
			try {
				Log.d(AppConfig.LOG_TAG, "message service======>");
				JSONObject r = new ApiClient(service.context).newMsgNum();
				if (r.getInt("error") == 0) {
					int newMsgNum = r.getInt("new_msg_num");
					int oldMsgNum = service.prefs.getInt(
							Constants.NEW_MESSAGE_COUNT_PREF, 0);
					// Only a rise triggers anything. With 3 stored, a server count of 5 stores 5
					// and notifies "5 new messages", while a count of 2 does nothing and leaves 3
					// stored.
					if (newMsgNum > oldMsgNum) {
						service.prefs
								.edit()
								.putInt(Constants.NEW_MESSAGE_COUNT_PREF,
										newMsgNum).commit();
						// No "from": the count names no chat, so the drawer is only brought back.
						Intent it = new Intent(service.context,
								Activity_Drawer.class);
						service.showNotification(service.context.getResources().getString(R.string.app_name),
								String.format("你有%d条新消息", newMsgNum), it);
					}
				}
			} catch (RequestException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// The sleep also runs after a failed request, so errors do not make the loop poll
				// without pause.
				Thread.sleep(AppConfig.TIMEOUT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
