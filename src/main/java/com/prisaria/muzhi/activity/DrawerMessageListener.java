/*
 * Reacts to each incoming chat message from RongIM, but only once HAS_LAUNCHED_PREF is true. It
 * gathers the sender's display name, a summary from drawer.messageSummary and the
 * private-conversation unread count. It then either shows a notification and posts
 * unreadCountChanged to drawer.uiHandler, or only vibrates. Messages whose sender equals the
 * stored "uid" are ignored. All drawer state is reached through parent.drawer.
 */
package com.prisaria.muzhi.activity;

import android.os.Message;

import com.prisaria.muzhi.ChatSessions;
import com.prisaria.muzhi.RongUserHelper;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.Constants;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class DrawerMessageListener implements RongIM.OnReceiveMessageListener {
    final ConnectListener parent;
    DrawerMessageListener(ConnectListener parent){
        this.parent = parent;
    }
    @Override
    public void onReceived(RongIMClient.Message msg, int left) {
        if(parent.drawer.prefs.getBoolean(Constants.HAS_LAUNCHED_PREF, false)){
            String senderId = msg.getSenderUserId();
            String name = null;
            try {
                // If the user-info lookup throws, name stays null and is passed on as null to
                // showNotification.
                name = RongUserHelper.getInstance().getUserInfo(msg.getSenderUserId()).getName();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String type = msg.getObjectName();
            String content = parent.drawer.messageSummary(msg);
            int unreadCount = RongIM.getInstance().getUnreadCount(RongIMClient.ConversationType.PRIVATE, senderId);
            if(!senderId.equals(parent.drawer.prefs.getString("uid", ""))){
                parent.drawer.app.onNewMessage();
                //不在第3个菜单页，或有多个会话且不是当前会话时发通知；否则只振动
                if(ChatSessions.sessions.size() > 1 && !AppConfig.DEFAULT_TEXT.equals(senderId) || parent.drawer.drawerList.getCheckedItemPosition() != parent.drawer.messagesMenuIndex){
                    parent.drawer.showNotification(senderId, name, type, content, unreadCount, false);
                    Message message =  parent.drawer.uiHandler.obtainMessage();
                    message.what = parent.drawer.unreadCountChanged;
                    parent.drawer.uiHandler.sendMessage(message);
                }else{
                    // vibrateEnabled is refreshed from IS_VIBRATOR_PREF (default true) on every
                    // such message. The repeat index -1 plays VIBRATE_PATTERN_3 once without
                    // repeating.
                    parent.drawer.vibrateEnabled = parent.drawer.prefs.getBoolean(Constants.IS_VIBRATOR_PREF, true);
                    if(parent.drawer.vibrateEnabled){
                        parent.drawer.vibrator.vibrate(AppConfig.VIBRATE_PATTERN_3, -1);
                    }
                }
            }
        }
    }
}
