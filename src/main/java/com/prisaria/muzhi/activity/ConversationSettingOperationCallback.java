/*
 * Rong IM operation callback for removing the activity's target user from the blacklist. On
 * success it queues the remove-from-blacklist tip and hands the target id to handleUnblacklisted.
 * A failure is ignored: no tip is shown and handleUnblacklisted is not called.
 */
package com.prisaria.muzhi.activity;

import android.os.Message;

import io.rong.imkit.RongIM;

class ConversationSettingOperationCallback implements RongIM.OperationCallback
{
    final Activity_Conversation_Setting activity;

    ConversationSettingOperationCallback( Activity_Conversation_Setting activity )
    {
        this.activity = activity;
    }


    /**
     * Posts the remove-from-blacklist toast first, then tells the server about the removal.
     */
    @Override
    public void onSuccess()
    {
        Message msg = activity.handler.obtainMessage();
        msg.what = activity.msgRemoveBlacklistSuccess;
        activity.handler.sendMessage( msg );
        activity.handleUnblacklisted( activity.targetId );
    }


    @Override
    public void onError( RongIM.OperationCallback.ErrorCode errorCode )
    {
    }
}
