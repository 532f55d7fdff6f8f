/*
 * Commits the replace of the content_frame view with the drawer's current fragment, on the queue
 * where DrawerSwitchTask posts it.
 */
package com.prisaria.muzhi.activity;

import android.support.v4.app.FragmentManager;

import com.prisaria.muzhi.R;

class FragmentReplaceTask implements Runnable {
    final DrawerSwitchTask task;
    final FragmentManager manager;

    FragmentReplaceTask(DrawerSwitchTask task, FragmentManager manager) {
        this.task = task;
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // currentFragment is read when this runs. Any exception from the commit, such as one
            // thrown after the activity's state is saved, is printed and the content stays as it
            // was.
            this.manager.beginTransaction().replace(R.id.content_frame, task.drawer.currentFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
