/*
 * Opens a birthday date picker seeded from the stored birth fields or a gender default; the
 * activity itself is the date-set callback that receives the choice.
 */
package com.prisaria.muzhi.activity;

import android.app.DatePickerDialog;
import android.view.View;

import com.prisaria.muzhi.R;

class BirthdayClickListener implements View.OnClickListener {

    private final Activity_Register activity;

    public BirthdayClickListener(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Zero counts as unset, and months are 0-based, so the male default 1991, 8, 15 opens on
        // 15 September 1991.
        if (activity.maleButton.isChecked()) {
            // male
            DatePickerDialog picker = new DatePickerDialog(activity, activity,
                    activity.birthYear == 0 ? 1991 : activity.birthYear,
                    activity.birthMonth == 0 ? 8 : activity.birthMonth,
                    activity.birthDay == 0 ? 15 : activity.birthDay);
            picker.setTitle(R.string.register_choose_birthday);
            picker.show();
        } else {

            // Any other case, including no gender chosen, defaults to 3 February 1991.
            DatePickerDialog picker = new DatePickerDialog(activity, activity,
                    activity.birthYear == 0 ? 1991 : activity.birthYear,
                    activity.birthMonth == 0 ? 1 : activity.birthMonth,
                    activity.birthDay == 0 ? 3 : activity.birthDay);
            picker.setTitle(R.string.register_choose_birthday);
            picker.show();
        }

        //To remove the focus from the inputs
        activity.usernameInput.clearFocus();
        // If the account field had focus, this fires EmailFocusListener, which sends a
        // verification for any non-empty email.
        activity.accountInput.clearFocus();
        activity.passwordInput.clearFocus();
    }
}
