/*
 * Receives the result of a Rong IM blacklist query and passes it to the conversation settings
 * activity's handler as one of two message codes, so the switch is updated on the handler's
 * thread. onError sends nothing, so a failed query leaves the blacklist status unloaded.
 */
package com.prisaria.muzhi.activity;

import android.os.Message;

import io.rong.imlib.RongIMClient;

class BlacklistStatusCallback implements RongIMClient.GetUserBlacklistCallback
{
    final Activity_Conversation_Setting activity;

    BlacklistStatusCallback( Activity_Conversation_Setting activity )
    {
        this.activity = activity;
    }


    @Override
    public void onSuccess( RongIMClient.BlacklistStatus status )
    {
        // Only EXIT_BLACK_LIST counts as not blacklisted; every other status is reported as
        // blacklisted.
        if ( status == RongIMClient.BlacklistStatus.EXIT_BLACK_LIST )
        {
            Message msg = activity.handler.obtainMessage();
            msg.what = activity.msgNotBlacklisted;
            activity.handler.sendMessage( msg );
        }
        else
        {
            Message msg = activity.handler.obtainMessage();
            msg.what = activity.msgBlacklisted;
            activity.handler.sendMessage( msg );
        }
    }


    @Override
    public void onError( RongIMClient.GetUserBlacklistCallback.ErrorCode errorCode )
    {
    }
}
