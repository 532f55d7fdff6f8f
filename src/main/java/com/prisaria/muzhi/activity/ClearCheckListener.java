/*
 * Dialog button handler that sets the setting screen's blacklist switch back to unchecked,
 * whichever button index it receives.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;

class ClearCheckListener implements DialogInterface.OnClickListener {
        final Activity_Conversation_Setting setting;

        ClearCheckListener(Activity_Conversation_Setting setting) {
            this.setting = setting;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            setting.blacklistSwitch.setChecked(false);
        }
    }
