/*
 * Bound service that runs a countdown whose remaining milliseconds persist in the account
 * SharedPreferences under "count_down_time". On creation it resumes from the stored value and
 * rewrites it on every one-second tick. When the countdown ends it resets the value to 0 and posts
 * a notification that opens Activity_Drawer with a "from" extra. The notification's sound and
 * vibration follow two preferences. The binder hands callers this service instance.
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
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

public class Meet_Ta_Service extends Service {
	private MeetTaBinder binder = new MeetTaBinder();
	public Context context = this;
	private boolean counting = false;

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	private Intent intent;
	private CountDownTicker timer;
	private int tickCount = 0;
	private SharedPreferences prefs;
	private boolean vibrateEnabled;
	private boolean soundEnabled;

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences(AppConfig.ACCOUNT_KEY,
				Context.MODE_PRIVATE);
		soundEnabled = prefs.getBoolean(Constants.IS_ALARM_PREF, true);
		vibrateEnabled = prefs.getBoolean(Constants.IS_VIBRATOR_PREF, true);
		// The countdown resumes from the last persisted remaining time. When nothing is stored,
		// the default 0 makes CountDownTimer finish as soon as it starts.
		timer = new CountDownTicker(prefs.getLong("count_down_time", 0), 1000);
		timer.start();

	}

	public void showNotification(String title, String content, Intent it) {
		// The preferences are read again on each call, so a setting changed after onCreate still
		// takes effect.
		soundEnabled = prefs.getBoolean(Constants.IS_ALARM_PREF, true);
		vibrateEnabled = prefs.getBoolean(Constants.IS_VIBRATOR_PREF, true);

		NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.icon, "邂逅Ta的时间到啦",
				System.currentTimeMillis());
		n.flags = Notification.FLAG_AUTO_CANCEL;
		n.defaults = 15;
		// The four branches cover every combination of the two flags, so the initial 15 is always
		// replaced by the value for the current settings.
		if (vibrateEnabled == true && soundEnabled == false) {
			n.defaults = 14;
		} else if (vibrateEnabled == false && soundEnabled == true) {
			n.defaults = 13;
		} else if (soundEnabled == true && vibrateEnabled == true) {
			n.defaults = 15;
		} else if (soundEnabled == false && vibrateEnabled == false) {
			n.defaults = 12;
		}
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The request code and the notify id are both R.string.app_name, the same id
		// MessageService uses. A later notification from either service therefore replaces the
		// shown one, and FLAG_UPDATE_CURRENT refreshes the extras of the existing PendingIntent.
		n.contentIntent = PendingIntent.getActivity(this, R.string.app_name, it,
						PendingIntent.FLAG_UPDATE_CURRENT);
		n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		n.extras.putCharSequence(Notification.EXTRA_TEXT, content);
		m.notify(R.string.app_name, n);
	}

	class CountDownTicker extends CountDownTimer {

		public CountDownTicker(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// The flag is set when the timer is constructed, not when it starts. onDestroy reads
			// it to decide whether to cancel.
			counting = true;
		}

		@Override
		public void onFinish() {
			intent = new Intent(context, Activity_Drawer.class);
			intent.putExtra("from", Constants.MEET_TA_KEY);
			counting = false;
			// The stored time is reset to 0 before notifying, so the next onCreate does not resume
			// a finished countdown.
			prefs.edit().putLong("count_down_time", 0).commit();
			showNotification(context.getResources().getString(R.string.app_name),
					"邂逅Ta的时间到啦", intent);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The remaining time is committed on each tick, so a recreated service resumes within
			// about one second of where this one stopped.
			prefs.edit().putLong("count_down_time", millisUntilFinished)
					.commit();
			tickCount++;
			// At the one-second interval, a log line appears about every ten seconds.
			if (tickCount % 10 == 0) {
				Log.d(AppConfig.LOG_TAG,
						"count down onTick==========>millisUntilFinished="
								+ millisUntilFinished);
			}
		}

	}

	@Override
	public void onDestroy() {
		if (counting) {
			try {
				timer.cancel();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	public class MeetTaBinder extends Binder {

		public Meet_Ta_Service getService() {
			return Meet_Ta_Service.this;
		}
	}
}
