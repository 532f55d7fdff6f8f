/*
 * Applies user-info fetch results to RongUserHelper's rongUsers on the handler's thread: a success
 * updates or adds an entry, while failures and errors are only logged.
 */
package com.prisaria.muzhi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prisaria.muzhi.config.AppConfig;

import io.rong.imlib.RongIMClient.UserInfo;

class UserInfoHandler extends Handler {
    final RongUserHelper manager;

    UserInfoHandler(RongUserHelper manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Matching ids are updated in place, so any code holding that UserInfo object sees the new
        // name and avatar. Example: if rongUsers holds id 7 and a success arrives for 7, that
        // entry changes; a success for 9 appends a new entry.
        if (msg.what == manager.SUCCESS_WHAT) {
            Log.d(AppConfig.LOG_TAG, "context_muzhi===getuserinfobyid " +
                    "success--userID==" + msg.getData().getString
                    ("uid"));
            boolean exist = false;
            for (UserInfo info : manager.rongUsers) {
                if (info.getUserId().equals(msg.getData().getString
                        ("uid"))) {
                    info.setName(msg.getData().getString("username"));
                    info.setPortraitUri(msg.getData().getString("avatar"));
                    exist = true;
                    Log.d(AppConfig.LOG_TAG, "info update");
                    break;
                }
            }

            // Runs only when no entry matched, so a successful fetch never adds a second entry for
            // an id already present.
            if (!exist) {
                UserInfo info = new UserInfo(msg.getData().getString("uid"),
                        msg
                                .getData().getString("username"), msg.getData
                        ().getString("avatar"));
                manager.rongUsers.add(info);
                Log.d(AppConfig.LOG_TAG, "info add");
            }
            for (UserInfo info : manager.rongUsers) {

                Log.d(AppConfig.LOG_TAG, info.getName() +
                        "----" + info.getUserId() + "--" + info.getPortraitUri());
            }

        } else if (msg.what == manager.FAILURE_WHAT) {
            Log.d(AppConfig.LOG_TAG, "context_muzhi===getuserinfobyid fail--userID==" +
                    msg.getData().getString("uid"));
        } else if (msg.what == 9999) {
            Log.d(AppConfig.LOG_TAG, "context_muzhi===getuserinfobyid error--userID==" +
                    msg.getData().getString("uid"));
        }
    }
}
