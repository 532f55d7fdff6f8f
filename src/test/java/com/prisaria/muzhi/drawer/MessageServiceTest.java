/*
 * Checks that opening the drawer starts the message-polling service, and that the service posts a
 * notification once the backend reports new messages for the signed-in user. A second user visits
 * and matches the signed-in one, which gives the backend messages to count. The drawer is then
 * built and the service it asked for is captured, created by hand and awaited. The notification
 * text, the stored count preference and the intent behind the notification are checked against one
 * another.
 */
package com.prisaria.muzhi.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prisaria.muzhi.AppHost;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Drawer;
import com.prisaria.muzhi.service.MessageService;
import com.prisaria.muzhi.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** J60: the drawer starts MessageService, which polls app/getNewMsgNum and notifies when the count grows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageServiceTest {

	@Test
	public void drawerStartsThePollingServiceWhichNotifiesNewMessages() throws Exception {
		BackendServer server = AppHost.backend();
		// The nanoTime suffix keeps both emails unique among tests that share one backend.
		long n = System.nanoTime();
		String me = server.createUser("poll" + n + "@t.cn", "secret1", 0, "小芳", 1, 1, "你喜欢什么？");
		String ta = server.createUser("pollta" + n + "@t.cn", "secret1", 1, "小刚", 1, 1);
		SharedPreferences prefs = AppHost.signIn(me);
		// The visit and the match each leave a new message for me, which is why the count asserted
		// below must reach at least 2.
		server.addVisit(ta, me);
		server.addMatch(ta, me, 0, "看书");

		Robolectric.buildActivity(Activity_Drawer.class, new Intent()).setup();
		// Robolectric only records startService, so the drawer's request is read back here rather
		// than the service running by itself.
		Intent started = shadowOf(AppHost.app()).getNextStartedService();
		assertEquals(MessageService.class.getName(), started.getComponent().getClassName());

		// The service is built from the very intent the drawer sent, so it gets whatever extras
		// the drawer attached.
		ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started).create();
		final NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification appears only after the service has asked the backend, so this polls for
		// up to 10 s. The service is destroyed before the text and the count are read.
		AppHost.until(() -> shadowOf(manager).getNotification(R.string.app_name) != null, 10000);
		service.destroy();
		Notification notification = shadowOf(manager).getNotification(R.string.app_name);
		int count = prefs.getInt(Constants.NEW_MESSAGE_COUNT_PREF, 0);
		// The expected text is built from the stored count, so the notification and the preference
		// have to agree on the same number.
		assertEquals(String.format("你有%d条新消息", count), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(count >= 2);
		// The PendingIntent's saved intent shows that tapping the notification leads back into the
		// drawer.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertNotNull(opens);
		assertEquals(Activity_Drawer.class.getName(), opens.getComponent().getClassName());
	}
}
