/*
 * Service that starts a MessagePollTask on its own thread at creation and gives it this instance.
 * Through that instance the task reads running, prefs and context, and calls showNotification.
 * onDestroy clears running to end the loop. Bound clients receive this instance through the
 * binder.
 */
package com.prisaria.muzhi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;

public class MessageService extends Service {
	private Thread workerThread;
	private MessageBinder binder = new MessageBinder();
	public Context context = this;

	/**
	 * Read by the poll task on each round. It is set to false only in onDestroy.
	 */
	boolean running = true;
	SharedPreferences prefs;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = this.getSharedPreferences(AppConfig.ACCOUNT_KEY,
				MODE_PRIVATE);
		// prefs is assigned just above, before the thread starts, because the task reads it on its
		// first round.
		workerThread = new Thread(new MessagePollTask(this));
		workerThread.start();
	}

	public String getCurrentTime() {
		Time t = new Time();
		t.setToNow();
		return t.toString();
	}

	public void showNotification(String title, String content, Intent it) {
		NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The message content also serves as the status-bar ticker text.
		Notification n = new Notification(R.drawable.icon, content,
				System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		// Unlike Meet_Ta_Service, the defaults here are fixed and do not depend on the sound or
		// vibration preferences.
		n.defaults = 15;
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		n.contentIntent = PendingIntent.getActivity(this, R.string.app_name, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
		n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		n.extras.putCharSequence(Notification.EXTRA_TEXT, content);
		// This uses the same id as Meet_Ta_Service, so each service's notification replaces the
		// other's.
		m.notify(R.string.app_name, n);
	}

	@Override
	public void onDestroy() {
		// The worker thread is not interrupted. It stops once it next checks the flag, after its
		// current request and sleep.
		running = false;
		Log.d(AppConfig.LOG_TAG, "message service destory====");
		super.onDestroy();
	}

	public class MessageBinder extends Binder {

		public MessageService getService() {
			return MessageService.this;
		}
	}
}
