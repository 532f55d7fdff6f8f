package com.prisaria.muzhi.activity;

import android.view.View;

/**
 * Empties inputEditText; nothing else is reset.
 */
class LoginClearClickListener implements View.OnClickListener {
    final Activity_Login login;
    LoginClearClickListener(Activity_Login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.inputEditText.setText("");
    }
}
