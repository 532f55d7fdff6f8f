/*
 * Forwards an options-menu refresh to the fragment behind the checked drawer row. It first copies
 * whether the drawer panel (scrimInsets) is open into that fragment's flag. Rows 5, 7, 8 and any
 * other position do nothing, and on row 0 only pager pages 1 and 2 are handled. The fragments it
 * casts are the ones DrawerSwitchTask creates when each row is opened.
 */
package com.prisaria.muzhi.activity;

import android.view.Menu;

import com.prisaria.muzhi.fragment.Fragment_Conversation_List;
import com.prisaria.muzhi.fragment.FeedbackFragment;
import com.prisaria.muzhi.fragment.LoveSecretFragment;
import com.prisaria.muzhi.fragment.MeetFragment;
import com.prisaria.muzhi.fragment.MessageCenterFragment;
import com.prisaria.muzhi.fragment.MyPhotoFragment;
import com.prisaria.muzhi.fragment.MyQuestionsFragment;
import com.prisaria.muzhi.fragment.ProfileFragment;
import com.prisaria.muzhi.fragment.SameProvinceFragment;

class MenuRefreshTask implements Runnable {
        final Activity_Drawer drawer;

        final Menu menu;

        MenuRefreshTask(Activity_Drawer drawer, Menu menu) {
            this.drawer = drawer;
            this.menu = menu;
        }

        @Override
        public void run() {
            // Any exception, such as a row's fragment not yet created or a page missing from
            // fragments, is printed and the menu is left as it was.
            try {
                boolean isDrawerOpened = drawer.drawerLayout.isDrawerOpen(drawer.scrimInsets);
                // Pass the drawer state to the fragment that owns the current options menu
                switch (drawer.drawerList.getCheckedItemPosition()) {
                    case 0:
                        ProfileFragment fragment = (ProfileFragment) drawer.profileFragment;
                        switch (fragment.viewPager.getCurrentItem()) {
                            // Page 1 receives the open state in its loaded field before preparing
                            // the menu; page 2 receives no flag.
                            case 1:
                                ((MyQuestionsFragment) ((ProfileFragment) drawer.profileFragment).fragments.get(1)).loaded = isDrawerOpened;
                                ((MyQuestionsFragment) ((ProfileFragment) drawer.profileFragment).fragments.get(1)).onPrepareOptionsMenu(this.menu);
                                break;
                            case 2:
                                ((MyPhotoFragment) ((ProfileFragment) drawer.profileFragment).fragments.get(2)).onPrepareOptionsMenu(this.menu);
                                break;
                        }
                        break;
                    case 1:
                        drawer.meetFragment.onPrepareOptionsMenu(this.menu);
                        break;
                    // The conversation list is the message center's first page, and the open state
                    // goes into its clearAllHidden field.
                    case 2:
                        ((Fragment_Conversation_List) ((MessageCenterFragment) drawer.messageCenterFragment).fragments.get(0)).clearAllHidden = isDrawerOpened;
                        ((Fragment_Conversation_List) ((MessageCenterFragment) drawer.messageCenterFragment).fragments.get(0)).onPrepareOptionsMenu(this.menu);
                        break;
                    case 3:
                        ((LoveSecretFragment) drawer.loveSecretFragment).ready = isDrawerOpened;
                        drawer.loveSecretFragment.onPrepareOptionsMenu(this.menu);
                        break;
                    case 4:
                        ((SameProvinceFragment) drawer.sameProvinceFragment).hideChooseMenu = isDrawerOpened;
                        drawer.sameProvinceFragment.onPrepareOptionsMenu(this.menu);
                        break;
                    // Row 6 is the feedback fragment, whose hideFaq field receives the open state.
                    case 6:
                        ((FeedbackFragment) drawer.feedbackFragment).hideFaq = isDrawerOpened;
                        drawer.feedbackFragment.onPrepareOptionsMenu(menu);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
