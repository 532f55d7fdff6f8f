/*
 * Reports the result of changing a conversation's notification status back to the conversation
 * setting screen. The enabled flag given at construction picks which success code goes to the
 * screen's handler, not the status the SDK returns.
 */
package com.prisaria.muzhi.activity;

import android.os.Message;
import android.util.Log;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.UiUtil;

import io.rong.imlib.RongIMClient;

class NotificationStatusCallback implements RongIMClient.SetConversationNotificationStatusCallback {
        final Activity_Conversation_Setting setting;

        final boolean enabled;

        NotificationStatusCallback(Activity_Conversation_Setting setting, boolean enabled) {
            this.setting = setting;
            this.enabled = enabled;
        }

        @Override
        public void onSuccess(RongIMClient.ConversationNotificationStatus notificationStatus) {
            // true sends msgSetDoNotDisturbSuccess and false sends msgCancelDoNotDisturbSuccess;
            // neither message carries data.
            if (this.enabled) {
                Message msg = this.setting.handler.obtainMessage();
                msg.what = this.setting.msgSetDoNotDisturbSuccess;
                this.setting.handler.sendMessage(msg);
            } else {
                Message msg = this.setting.handler.obtainMessage();
                msg.what = this.setting.msgCancelDoNotDisturbSuccess;
                this.setting.handler.sendMessage(msg);
            }

        }

        @Override
        public void onError(RongIMClient.SetConversationNotificationStatusCallback.ErrorCode errorCode) {
            // Every error logs its code and shows the no-network string whatever the cause. No
            // message reaches the handler, so the screen's success handling does not run.
            Log.d(AppConfig.LOG_TAG, "-----setnotification error-----" + errorCode.toString());
            UiUtil.showToastMessageWithDuration(this.setting, this.setting.getResources().getString(R.string.no_network_connection), this.setting.contentFrameId);
        }

    }
