/*
 * Receives the outcome of IM connect calls made by RongImManager's connect and onChanged, and only
 * logs success or failure under the app log tag, with no retry.
 */
package com.prisaria.muzhi.im;

import android.util.Log;

import com.prisaria.muzhi.config.AppConfig;

import io.rong.imlib.RongIMClient;

class LoginCallback implements RongIMClient.ConnectCallback {
    final RongImManager manager;

    LoginCallback(RongImManager rongImManager) {
        this.manager = rongImManager;
    }

    public void onSuccess(String s) {
        Log.d(AppConfig.LOG_TAG, "Login successfully.");
    }

    public void onError(RongIMClient.ConnectCallback.ErrorCode e) {
        Log.d(AppConfig.LOG_TAG, "Login failed.");
    }
}
