/*
 * Runnable that looks up the private Rong IM conversation with the target user and posts its
 * pinned state to the settings activity's handler as msgTopStatus, with a boolean under the key
 * "isTop".
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class ConversationTopStatusRunnable implements Runnable
{
    final Activity_Conversation_Setting activity;
    final String                        targetId;

    ConversationTopStatusRunnable( Activity_Conversation_Setting activity, String targetId )
    {
        this.activity = activity;
        this.targetId = targetId;
    }


    @Override
    public void run()
    {
        Message msg = activity.handler.obtainMessage();
        Bundle data = new Bundle();
        RongIMClient.Conversation conversation = RongIM.getInstance().getRongIMClient()
                .getConversation( RongIMClient.ConversationType.PRIVATE, targetId );
        msg.what = activity.msgTopStatus;
        // When there is no conversation for this target, it is reported as not pinned rather than
        // leaving the key out.
        if ( conversation == null )
        {
            data.putBoolean( "isTop", false );
        }
        else
        {
            data.putBoolean( "isTop", conversation.isTop() );
        }
        msg.setData( data );
        activity.handler.sendMessage( msg );
    }
}
