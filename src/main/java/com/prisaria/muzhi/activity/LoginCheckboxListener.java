/*
 * Shows or masks the login password as the checkbox toggles, and logs an analytics event on every
 * change, whether checked or not.
 */
package com.prisaria.muzhi.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

class LoginCheckboxListener implements CompoundButton.OnCheckedChangeListener {
	final Activity_Login activity;

	LoginCheckboxListener(Activity_Login a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MobclickAgent.onEvent(activity, "login_checkbox_checked_change");
		if (isChecked) {
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// After the input type changes, the cursor is put back at the end of the text so that
			// typing continues after what is already entered.
			activity.passwordEdit.setSelection(activity.passwordEdit.length());
		} else {
			activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordEdit.setSelection(activity.passwordEdit.length());
		}
	}
}
