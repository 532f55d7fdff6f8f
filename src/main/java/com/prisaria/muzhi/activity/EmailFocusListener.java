/*
 * When the account field loses focus, its trimmed text is passed to sendVerifyEmail if it is
 * non-empty; gaining focus and blank input do nothing.
 */
package com.prisaria.muzhi.activity;

import android.util.Log;
import android.view.View;

import com.prisaria.muzhi.config.AppConfig;

class EmailFocusListener implements View.OnFocusChangeListener{

    private final Activity_Register activity;

    public EmailFocusListener(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String email = activity.accountInput.getText().toString().trim();
            if (!email.equals("")) {
                Log.d(AppConfig.LOG_TAG, "begin check");
                activity.sendVerifyEmail(email);
            }
        }
    }
}
