/*
 * Receives the result of a Umeng update check. Only status 0 shows the update dialog over the
 * drawer activity with the returned UpdateResponse; every other status is ignored.
 */
package com.prisaria.muzhi.activity;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class DrawerUpdateListener implements UmengUpdateListener {
    final Activity_Drawer drawer;
    DrawerUpdateListener(Activity_Drawer drawer){
        this.drawer = drawer;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(drawer, updateInfo);
                break;
            default:
                break;
        }
    }
}
