/*
 * Receives a Rong IM conversation notification status and tells the settings activity's handler
 * whether do-not-disturb is on, so the switch is set on the handler's thread. On error it shows a
 * toast in the root view instead, and no status message is sent.
 */
package com.prisaria.muzhi.activity;

import android.os.Message;

import com.prisaria.muzhi.util.UiUtil;

import io.rong.imlib.RongIMClient;

class ConversationNotificationCallback implements RongIMClient.GetConversationNotificationStatusCallback
{
    final Activity_Conversation_Setting activity;

    ConversationNotificationCallback( Activity_Conversation_Setting activity )
    {
        this.activity = activity;
    }


    @Override
    public void onSuccess( RongIMClient.ConversationNotificationStatus status )
    {
        // The two statuses are compared by getValue(), so any status whose value differs from
        // DO_NOT_DISTURB counts as off.
        if ( status.getValue() == RongIMClient.ConversationNotificationStatus.DO_NOT_DISTURB.getValue() )
        {
            Message msg = activity.handler.obtainMessage();
            msg.what = activity.msgDoNotDisturbOn;
            activity.handler.sendMessage( msg );
        }
        else
        {
            Message msg = activity.handler.obtainMessage();
            msg.what = activity.msgDoNotDisturbOff;
            activity.handler.sendMessage( msg );
        }
    }


    @Override
    public void onError( RongIMClient.GetConversationNotificationStatusCallback.ErrorCode errorCode )
    {
        UiUtil.showToastMessageInView( activity, "好像出了点问题，稍后再试试～", activity.rootView );
    }
}
