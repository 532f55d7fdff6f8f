/*
 * Shows the activity_login_pre layout without a title bar; requestWindowFeature must come before
 * setContentView, or Android throws.
 */
package com.prisaria.muzhi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.prisaria.muzhi.R;

public class Activity_Login_Pre extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login_pre);
    }
}
