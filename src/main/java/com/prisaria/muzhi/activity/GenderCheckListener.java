/*
 * Keeps the male and female buttons mutually exclusive: on a check, the source stays checked and
 * the other is cleared, and that clearing re-enters here with isChecked false and is ignored.
 */
package com.prisaria.muzhi.activity;

import android.widget.CompoundButton;

class GenderCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final Activity_Register activity;

    public GenderCheckListener(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.maleButton.setChecked(activity.maleButton == buttonView);
            activity.femaleButton.setChecked(activity.femaleButton == buttonView);
        }

    }
}
