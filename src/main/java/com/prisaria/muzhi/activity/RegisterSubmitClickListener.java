/*
 * Click handler that forwards every press to activity.submitRegistration without reading the view.
 */
package com.prisaria.muzhi.activity;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {

    private final Activity_Register activity;

    public RegisterSubmitClickListener(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitRegistration();
    }
}
