/*
 * Handler that applies the conversation settings activity's background results on its own thread.
 * The three status messages set the pin, do-not-disturb and blacklist switches and mark that
 * status as loaded. Six operation messages each show a success tip in the root view. Codes are
 * activity fields matched in a single if-else chain, so only the first matching branch runs, codes
 * must differ from one another to be told apart, and a code that matches nothing is ignored.
 */
package com.prisaria.muzhi.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.UiUtil;

class ConversationSettingHandler extends Handler
{
    final Activity_Conversation_Setting activity;

    ConversationSettingHandler( Activity_Conversation_Setting activity )
    {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage( Message msg )
    {
        super.handleMessage( msg );

        if ( msg.what == activity.msgTopStatus )
        {
            // Bundle.getBoolean returns false when "isTop" is absent, so a message without that
            // key unchecks the pin switch.
            activity.topSwitch.setChecked( msg.getData().getBoolean( "isTop" ) );
            // Each loaded flag is set only after its switch has been updated from a real query
            // result.
            activity.topStatusLoaded = true;
        }
        else if ( msg.what == activity.msgDoNotDisturbOn )
        {
            activity.doNotDisturbSwitch.setChecked( true );
            activity.doNotDisturbStatusLoaded = true;
        }
        else if ( msg.what == activity.msgDoNotDisturbOff )
        {
            activity.doNotDisturbSwitch.setChecked( false );
            activity.doNotDisturbStatusLoaded = true;
        }
        else if ( msg.what == activity.msgNotBlacklisted )
        {
            // A checked blacklist switch means the user is blacklisted; msgNotBlacklisted unchecks
            // it.
            activity.blacklistSwitch.setChecked( false );
            activity.blacklistStatusLoaded = true;
        }
        else if ( msg.what == activity.msgBlacklisted )
        {
            activity.blacklistSwitch.setChecked( true );
            activity.blacklistStatusLoaded = true;
        }
        else if ( msg.what == activity.msgSetDoNotDisturbSuccess )
        {
            // The tip branches change no switch or loaded flag; they only report an operation that
            // has already succeeded.
            UiUtil.showToastTipInView( activity, "设置免打扰成功", activity.rootView );
        }
        else if ( msg.what == activity.msgCancelDoNotDisturbSuccess )
        {
            UiUtil.showToastTipInView( activity, "取消免打扰成功", activity.rootView );
        }
        else if ( msg.what == activity.msgSetTopSuccess )
        {
            UiUtil.showToastTipInView( activity, "置顶成功", activity.rootView );
        }
        else if ( msg.what == activity.msgCancelTopSuccess )
        {
            UiUtil.showToastTipInView( activity, "取消置顶成功", activity.rootView );
        }
        else if ( msg.what == activity.msgAddBlacklistSuccess )
        {
            UiUtil.showToastTipInView( activity, "加入黑名单成功", activity.rootView );
        }
        else if ( msg.what == activity.msgRemoveBlacklistSuccess )
        {
            UiUtil.showToastTipInView( activity, "移除黑名单成功", activity.rootView );
        }
    }
}
