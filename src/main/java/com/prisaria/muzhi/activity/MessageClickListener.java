/*
 * Private-message button on the profile page. It posts a StartChatRunnable to the page's handler
 * to open a chat with the shown user, then logs the click event.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 个人页面，点击私信按钮
 */
class MessageClickListener implements
        View.OnClickListener {
    final Activity_Ta_Information activity;

    MessageClickListener(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.handler.post(new StartChatRunnable(this));
        MobclickAgent.onEvent(
                activity, "ta_info_click_message");
    }
}
