/*
 * Click handler bound to an Activity_Login. A tap sets emailEdit's text to the empty string;
 * nothing is validated or sent.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

/**
 * Empties emailEdit; nothing else is reset.
 */
class LoginClearClickListener implements View.OnClickListener {
    final Activity_Login login;
    LoginClearClickListener(Activity_Login login){
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.emailEdit.setText("");
    }
}
