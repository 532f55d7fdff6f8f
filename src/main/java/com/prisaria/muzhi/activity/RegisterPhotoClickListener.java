/*
 * Opens Activity_Choose_Photo_Single for a result under avatarRequestCode, so the picked image
 * comes back to the registration activity's result callback, matched by that code.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.view.View;

class RegisterPhotoClickListener implements View.OnClickListener {

    private final Activity_Register activity;

    public RegisterPhotoClickListener(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Activity_Choose_Photo_Single.class);
        activity.startActivityForResult(intent, activity.avatarRequestCode);
    }
}
