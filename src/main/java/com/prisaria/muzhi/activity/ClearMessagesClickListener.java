/*
 * Handles a confirmation dialog button on the conversation settings screen: offline it shows a
 * no-network toast, otherwise it clears the private conversation with the activity's targetId
 * through RongIM and shows a "cleared" tip.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class ClearMessagesClickListener implements DialogInterface.OnClickListener
{
    final Activity_Conversation_Setting activity;

    ClearMessagesClickListener(Activity_Conversation_Setting activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The button index is ignored, so any button that has this listener triggers the clear.
        if (!AppUtils.isNetworkAvailable(activity))
        {
            UiUtil.showToastMessageWithDuration(activity, activity.getResources().getString(R.string.no_network_connection),
                    activity.contentFrameId);
        } else
        {
            RongIM.getInstance().clearMessages(activity, RongIMClient.ConversationType.PRIVATE, activity.targetId);
            UiUtil.showToastTipWithDuration(activity, "消息已清空", activity.contentFrameId);
        }

    }

}
