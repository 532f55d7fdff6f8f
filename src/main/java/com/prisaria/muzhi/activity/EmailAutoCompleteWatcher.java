/*
 * Builds email suggestions for the account field: when the text ends in its only '@', each entry
 * of the shared emailSuffixes array is rewritten as the typed prefix plus its domain and offered
 * in a dropdown.
 */
package com.prisaria.muzhi.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.prisaria.muzhi.R;

class EmailAutoCompleteWatcher implements TextWatcher{

    private final Activity_Register activity;

    public EmailAutoCompleteWatcher(Activity_Register activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An indexOf equal to the last index means the '@' just typed is the only one, and a
        // length above 1 needs a name before it.
        if (s.toString().endsWith("@") && !s.toString().contains(" ")
                && s.toString().length() > 1 && s.toString().indexOf("@") == s.toString().length() - 1) {

            for (int j=0; j < activity.emailSuffixes.length; j++) {

                if(activity.emailSuffixes[j].contains("@"))
                {
                    activity.emailSuffixes[j] = activity.emailSuffixes[j].split("@")[1];
                }

                activity.emailSuffixes[j] = s.toString() + activity.emailSuffixes[j];
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                    R.layout.item_auto_dropdown, activity.emailSuffixes);
            activity.accountInput.setAdapter(adapter);
            activity.accountInput.setThreshold(s.length());

        } else if(!s.toString().contains("@"))
        {
            activity.accountInput.setAdapter(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
