/*
 * Shows or masks the registration password as the checkbox toggles, keeping the cursor at the end
 * of the text.
 */
package com.prisaria.muzhi.activity;

import android.text.InputType;
import android.widget.CompoundButton;

import com.umeng.analytics.MobclickAgent;

class RegisterPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final Activity_Register activity;

	RegisterPasswordToggleListener(Activity_Register a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Unlike the login checkbox, an analytics event is logged only when the password is
			// shown, not when it is masked again.
			MobclickAgent.onEvent(activity, "register_checkbox_checked");
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.passwordInput
					.setSelection(activity.passwordInput.length());
		} else {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.passwordInput
					.setSelection(activity.passwordInput.length());
		}
	}
}
