/*
 * Dialog button handler for the information screen: any click opens
 * Activity_My_Profile_After_Meet, whichever button it is attached to, and the dialog and which
 * index are not read.
 */
package com.prisaria.muzhi.activity;

import android.content.DialogInterface;
import android.content.Intent;

class AfterMeetClickListener implements DialogInterface.OnClickListener{

    private final Activity_Ta_Information activity;

    public AfterMeetClickListener(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //start after meet activity
        Intent intent = new Intent(activity, Activity_My_Profile_After_Meet.class);
        activity.startActivity(intent);
    }
}
