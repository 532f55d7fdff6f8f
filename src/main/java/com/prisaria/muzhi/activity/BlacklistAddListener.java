/*
 * Dialog button handler that asks RongIM to add the setting screen's targetId to the blacklist.
 * The result goes to a BlacklistOperationCallback, which reaches the screen through this
 * listener's setting field.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

import io.rong.imkit.RongIM;

class BlacklistAddListener implements DialogInterface.OnClickListener {
        final Activity_Conversation_Setting setting;

        BlacklistAddListener(Activity_Conversation_Setting setting) {
            this.setting = setting;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            RongIM.getInstance().addToBlacklist(setting.targetId, new BlacklistOperationCallback(this));
        }
    }
