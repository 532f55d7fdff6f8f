/*
 * Keeps the action bar's icon, title and options menu in step with the navigation drawer opening
 * and closing.
 */
package com.prisaria.muzhi.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.prisaria.muzhi.R;

class DrawerToggle extends ActionBarDrawerToggle {
        final Activity_Drawer drawer;

        DrawerToggle(Activity_Drawer drawer, Activity activity, DrawerLayout drawerLayout, int i, int i2) {
            super(activity, drawerLayout, i, i2);
            this.drawer = drawer;
        }

        @Override
        public void onDrawerClosed(View view) {
            // On close, the title comes from the drawer item at the list's checked position.
            // invalidateOptionsMenu makes the system prepare the menu again.
            drawer.actionBar.setTitle(drawer.drawerItems.get(drawer.drawerList.getCheckedItemPosition()).getTitle());
            drawer.invalidateOptionsMenu();
        }

        @Override
        public void onDrawerOpened(View view) {
            // On open, the action bar shows the logo icon and the app name in place of the row
            // title.
            drawer.actionBar.setIcon(drawer.getResources().getDrawable(R.drawable.muzhi_logo_actionbar));
            drawer.actionBar.setTitle(R.string.app_name);
            drawer.invalidateOptionsMenu();
        }
    }
