/*
 * Calls unblackUser for targetId on a background thread and reports to the setting activity's
 * handler. It sends UNBLACK_SUCCESS with no data when "code" is 0, and UNBLACK_FAILED with the
 * server msg otherwise.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.muzhi.api.ApiClient;
import com.prisaria.muzhi.api.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

class UnblacklistUpdateRunnable implements Runnable
{
    final String targetId;
    final Activity_Conversation_Setting settingActivity;

    UnblacklistUpdateRunnable(Activity_Conversation_Setting settingActivity, String targetId)
    {
        super();
        this.settingActivity = settingActivity;
        this.targetId = targetId;
    }

    @Override
    public void run()
    {
        try
        {

            // Obtained inside the try, so on an exception it is simply dropped and never sent.
            Message message = settingActivity.handler.obtainMessage();
            Bundle data = new Bundle();
            JSONObject json = new ApiClient(settingActivity).unblackUser(targetId);
            if (json.getInt("code") == 0)
            {
                message.what = settingActivity.UNBLACK_SUCCESS;
            } else
            {
                message.what = settingActivity.UNBLACK_FAILED;
                // Only the failure branch reads "msg", so a success reply needs no "msg" key.
                data.putString("msg", json.getString("msg"));
                message.setData(data);
            }
            // Request or JSON exceptions skip this send and only print their trace; the handler
            // then gets no message for this attempt.
            settingActivity.handler.sendMessage(message);
        } catch (RequestException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
