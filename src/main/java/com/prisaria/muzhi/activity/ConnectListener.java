/*
 * Handles the outcome of connecting the Rong IM client on behalf of the drawer screen.
 */
package com.prisaria.muzhi.activity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import com.prisaria.muzhi.im.RongImManager;

class ConnectListener implements RongIMClient.ConnectCallback {
        final Activity_Drawer drawer;

        ConnectListener(Activity_Drawer drawer) {
            this.drawer = drawer;
        }

        /**
         * After connecting, installs RongImManager's listeners, sets the second badge flag only
         * when RongIM reports unread messages, and replaces the receive listener with
         * DrawerMessageListener.
         */
        @Override
        public void onSuccess(String userId) {
            RongImManager.getInstance().setListeners();
            drawer.updateBadges(false, RongIM.getInstance().getTotalUnreadCount() > 0, false, false, false);
            RongIM.getInstance().setReceiveMessageListener(new DrawerMessageListener(this));

        }

        /**
         * Every connect error, whatever its code, makes the drawer request a token again with the
         * type "refresh".
         */
        @Override
        public void onError(RongIMClient.ConnectCallback.ErrorCode errorCode) {
            drawer.connectImToken("refresh");
        }

    }
