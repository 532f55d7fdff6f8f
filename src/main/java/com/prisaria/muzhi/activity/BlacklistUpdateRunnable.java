/*
 * Runnable that asks ApiClient.blackUser to blacklist the target user and reports the server's
 * answer to the settings activity's handler. A response code of 0 becomes msgBlackUserSuccess. Any
 * other code becomes msgBlackUserFailed, with the server's "msg" text in the message data under
 * the key "msg". Request and JSON exceptions are only printed, and then no message reaches the
 * handler.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class BlacklistUpdateRunnable implements Runnable
{
    final Activity_Conversation_Setting activity;
    final String                        targetId;

    BlacklistUpdateRunnable( Activity_Conversation_Setting activity, String targetId )
    {
        this.activity = activity;
        this.targetId = targetId;
    }


    @Override
    public void run()
    {
        try
        {
            Message msg = activity.handler.obtainMessage();
            Bundle data = new Bundle();
            JSONObject dataJson = new ApiClient( activity ).blackUser( targetId );
            // A response without a "code" key throws JSONException, so no message is sent.
            if ( dataJson.getInt( "code" ) == 0 )
            {
                msg.what = activity.msgBlackUserSuccess;
            }
            else
            {
                msg.what = activity.msgBlackUserFailed;
                // If a failed response has no "msg" key, getString throws and no failure message
                // is sent.
                data.putString( "msg", dataJson.getString( "msg" ) );
                msg.setData( data );
            }
            activity.handler.sendMessage( msg );
        }
        catch ( RequestException e )
        {
            e.printStackTrace();
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }
    }
}
