/*
 * The switch builds the chosen row's fragment and stores it in both its own drawer field and
 * currentFragment. It also adjusts the tab bar, prefs and analytics events. The replace itself is
 * queued as a FragmentReplaceTask on uiHandler, which reads drawer.currentFragment when it runs,
 * not when it is posted.
 */
package com.prisaria.muzhi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.prisaria.muzhi.fragment.FeedbackFragment;
import com.prisaria.muzhi.fragment.HeartZoneFragment;
import com.prisaria.muzhi.fragment.LoveSecretFragment;
import com.prisaria.muzhi.fragment.MeetFragment;
import com.prisaria.muzhi.fragment.MessageCenterFragment;
import com.prisaria.muzhi.fragment.MoreFragment;
import com.prisaria.muzhi.fragment.ProfileFragment;
import com.prisaria.muzhi.fragment.SameProvinceFragment;
import com.prisaria.muzhi.fragment.VisitorFragment;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;

import com.umeng.analytics.MobclickAgent;

/**
 * Switches the main content to drawer row position. It builds a fresh fragment for that row,
 * records it as currentFragment and posts the replace transaction.
 */
class DrawerSwitchTask implements Runnable {
        final Activity_Drawer drawer;

        /**
         * Only row 0 uses fromIndex, fromPosition and toIndex. They become the ProfileFragment's
         * arguments from_index, from_position and to_index.
         */
        final int fromIndex;

        final int fromPosition;

        /**
         * The drawer row to show; it is also copied into drawer.currentMenuIndex.
         */
        final int position;

        final int toIndex;

        DrawerSwitchTask(Activity_Drawer drawer, int position, int toIndex, int fromPosition, int fromIndex) {
            this.drawer = drawer;
            this.position = position;
            this.toIndex = toIndex;
            this.fromPosition = fromPosition;
            this.fromIndex = fromIndex;
        }

        @Override
        public void run() {
            // currentMenuIndex is set even when position matches no case.
            drawer.currentMenuIndex = this.position;
            Bundle bundle = new Bundle();
            // The tab bar is first reset with both flags false. Rows 0, 2 and 3 call updateTabBar
            // again with one flag true, so every other row keeps the reset state.
            drawer.updateTabBar(false, false);
            // A position outside 0 to 8 leaves currentFragment unchanged, and that same fragment
            // is posted for replacement.
            switch (this.position) {
                case 0:
                    // A new ProfileFragment is built on each switch, so its arguments are set
                    // before it is ever attached.
                    drawer.profileFragment = new ProfileFragment();
                    bundle.putInt("to_index", this.toIndex);
                    bundle.putInt("from_position", this.fromPosition);
                    bundle.putInt("from_index", this.fromIndex);
                    drawer.profileFragment.setArguments(bundle);
                    MobclickAgent.onEvent(drawer, "drawer_my_profile");
                    drawer.currentFragment = drawer.profileFragment;
                    drawer.updateTabBar(true, false);
                    break;
                case 1:
                    drawer.meetFragment = new MeetFragment();
                    drawer.currentFragment = drawer.meetFragment;
                    MobclickAgent.onEvent(drawer, "drawer_meet_ta");
                    break;
                case 2:
                    // Opening the message row zeroes the stored undeal_message_count and clears
                    // the new-message dot on the messagesMenuIndex item. It also cancels all
                    // notifications.
                    drawer.prefs.edit().putInt("undeal_message_count", 0).commit();
                    drawer.drawerItems.get(drawer.messagesMenuIndex).setNewMsgDot(false);
                    drawer.messageCenterFragment = new MessageCenterFragment();
                    drawer.currentFragment = drawer.messageCenterFragment;
                    AppUtils.cancelNotification(drawer, "all");
                    drawer.updateTabBar(true, false);
                    MobclickAgent.onEvent(drawer, "drawer_message");
                    break;
                case 3:
                    drawer.loveSecretFragment = new LoveSecretFragment();
                    drawer.currentFragment = drawer.loveSecretFragment;
                    // Records in prefs that the love secret row has been opened.
                    drawer.prefs.edit().putBoolean(Constants.HAS_CLICK_LOVE_SECRET_PREF, true).commit();
                    drawer.updateTabBar(false, true);
                    MobclickAgent.onEvent(drawer, "drawer_love_secret");
                    break;
                case 4:
                    drawer.sameProvinceFragment = new SameProvinceFragment();
                    drawer.currentFragment = drawer.sameProvinceFragment;
                    MobclickAgent.onEvent(drawer, "drawer_same_province");
                    break;
                case 5:
                    drawer.heartZoneFragment = new HeartZoneFragment();
                    drawer.currentFragment = drawer.heartZoneFragment;
                    MobclickAgent.onEvent(drawer, "drawer_heart_zone");
                    break;
                case 6:
                    drawer.feedbackFragment = new FeedbackFragment();
                    drawer.currentFragment = drawer.feedbackFragment;
                    MobclickAgent.onEvent(drawer, "drawer_feedback");
                    break;
                case 7:
                    // Opening the visitor row zeroes the stored "visitor" count.
                    drawer.prefs.edit().putInt("visitor", 0).commit();
                    drawer.visitorFragment = new VisitorFragment();
                    drawer.currentFragment = drawer.visitorFragment;
                    MobclickAgent.onEvent(drawer, "drawer_visitor");
                    break;
                case 8:
                    drawer.moreFragment = new MoreFragment();
                    drawer.currentFragment = drawer.moreFragment;
                    MobclickAgent.onEvent(drawer, "drawer_more");
                    break;
            }
            FragmentManager manager = drawer.getSupportFragmentManager();
            // Posting defers the commit to uiHandler's queue. If another switch changes
            // currentFragment before this task runs, both queued tasks replace with the later
            // fragment.
            drawer.uiHandler.post(new FragmentReplaceTask(DrawerSwitchTask.this, manager));
        }
    }
