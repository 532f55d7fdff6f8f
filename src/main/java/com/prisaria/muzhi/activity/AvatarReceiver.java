package com.prisaria.muzhi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;

/**
 * Refreshes the drawer's first row with the avatar and username stored in prefs, then redraws the
 * list.
 */
class AvatarReceiver extends BroadcastReceiver {
        final Activity_Drawer drawer;

        AvatarReceiver(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // getChildAt(0) is the first visible row, so it is the profile row only while the list
            // is not scrolled; otherwise the adapter draws the row from prefs when it comes back.
            if (drawer.drawerList.getFirstVisiblePosition() == 0) {
                ImageLoader.getInstance().displayImage(drawer.prefs.getString("avatar", ""),
                        (ImageView) drawer.drawerList.getChildAt(0).findViewById(R.id.drawer_my_profile_avatar), AppConfig.createAvatarOptions(0));


                ((TextView) drawer.drawerList.getChildAt(0).findViewById(R.id.drawer_my_profile_username)).setText(drawer.prefs.getString("username", ""));
            }
            drawer.drawerAdapter.notifyDataSetChanged();

        }
    }
