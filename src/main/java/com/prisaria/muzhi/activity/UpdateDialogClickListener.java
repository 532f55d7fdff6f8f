/*
 * Handles a button status from the Umeng update dialog. Statuses 6 and 7 both store
 * HAS_UPDATE_PREF as 1 in drawer.prefs with a synchronous commit; any other status changes
 * nothing.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.util.Constants;
import com.umeng.update.UmengDialogButtonListener;

class UpdateDialogClickListener implements UmengDialogButtonListener {
    final Activity_Drawer drawer;
    UpdateDialogClickListener(Activity_Drawer drawer){
        this.drawer = drawer;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 6:
                drawer.prefs.edit().putInt(Constants.HAS_UPDATE_PREF, 1).commit();
                break;
            case 7:
                drawer.prefs.edit().putInt(Constants.HAS_UPDATE_PREF, 1).commit();
                break;
            default:
                break;
        }
    }

}
