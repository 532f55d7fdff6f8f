/*
 * Turns each incoming Rong IM message into a drawer notification, but only while HAS_LAUNCHED_PREF
 * is true. DrawerMessageHandler clears that preference when the login expires.
 */
package com.prisaria.muzhi.activity;

import com.orhanobut.logger.Logger;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import com.prisaria.muzhi.RongUserHelper;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

class ReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        final Activity_Drawer drawer;

        ReceiveMessageListener(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void onReceived(RongIMClient.Message message, int left) {
            if (drawer.prefs.getBoolean(Constants.HAS_LAUNCHED_PREF, false)) {
                String senderId = message.getSenderUserId();
                String senderUserName = null;
                // If the user lookup throws, the name stays null and the notification is still
                // shown.
                try {
                    senderUserName = RongUserHelper.getInstance().getUserInfo(message.getSenderUserId()).getName();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String objectName = message.getObjectName();
                // The unread count is for the private conversation with the sender, not the total.
                int unReadNum = RongIM.getInstance().getUnreadCount(RongIMClient.ConversationType.PRIVATE, senderId);
                String latestMessage = drawer.messageSummary(message);
                // Log line only; it asks RongIM for the same unread count a second time.
                Logger.t(AppConfig.LOG_TAG).d("destory onreceive message  getRongIMClient " + message.getContent() + "i====" + left + "id==" + senderId + senderUserName + "unread===" + RongIM.getInstance().getUnreadCount(RongIMClient.ConversationType.PRIVATE, senderId) + " objectName" + objectName);
                // The sender id, name, content type, summary text and unread count are all passed
                // to showNotification.
                drawer.showNotification(senderId, senderUserName, objectName, latestMessage, unReadNum, true);

            }

        }

    }
