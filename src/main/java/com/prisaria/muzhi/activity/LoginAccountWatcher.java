/*
 * Watches the login account field to show or hide the clear button and to pick the dropdown source
 * for the auto-complete view. When the text ends in its only '@', it rewrites the activity's
 * shared `emailSuffixes` array in place into full addresses and shows them; when the text has no
 * '@', it goes back to the activity's own `emailAdapter`.
 */
package com.prisaria.muzhi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.AppUtils;

class LoginAccountWatcher implements TextWatcher {
    final Activity_Login activity;

    LoginAccountWatcher(Activity_Login activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown for any non-empty text and hidden again once the field is
        // emptied.
        if (s.length() > 0) {
            AppUtils.fadeIn(activity.clearEmailButton);
        } else {
            AppUtils.fadeOut(activity.clearEmailButton);
        }
        // A single trailing '@' switches the dropdown to e-mail domain completions
        if (s.toString().endsWith("@") && !s.toString().contains(" ")
                && s.toString().length() > 1 && s.toString().indexOf("@") == s.toString().length() - 1) {
            for (int i = 0; i < activity.emailSuffixes.length; i++) {
                if (activity.emailSuffixes[i].contains("@")) {
                    activity.emailSuffixes[i] = activity.emailSuffixes[i].split("@")[1];
                }
                activity.emailSuffixes[i] = s.toString() + activity.emailSuffixes[i];
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    R.layout.item_auto_dropdown, activity.emailSuffixes);
            activity.emailEdit.setAdapter(adapter);
            // A threshold equal to the current length lets the dropdown open straight away for the
            // text already typed.
            activity.emailEdit.setThreshold(s.length());
        } else if (!s.toString().contains("@")) {
            activity.emailEdit.setAdapter(activity.emailAdapter);
            activity.emailEdit.setThreshold(1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
