/*
 * Receives the result of the blacklist add that BlacklistAddListener starts, and reaches the
 * setting screen through that listener.
 */
package com.prisaria.muzhi.activity;

import android.os.Message;

import io.rong.imkit.RongIM;

class BlacklistOperationCallback implements RongIM.OperationCallback {
        final BlacklistAddListener parent;

        BlacklistOperationCallback(BlacklistAddListener parent) {
            this.parent = parent;
        }

        /**
         * On success, queues msgAddBlacklistSuccess on the screen's handler and then calls
         * handleBlacklisted directly with the same targetId.
         */
        @Override
        public void onSuccess() {
            Message msg = parent.setting.handler.obtainMessage();
            msg.what = parent.setting.msgAddBlacklistSuccess;
            parent.setting.handler.sendMessage(msg);
            parent.setting.handleBlacklisted(parent.setting.targetId);
        }

        @Override
        public void onError(RongIM.OperationCallback.ErrorCode errorCode) {
        }
    }
