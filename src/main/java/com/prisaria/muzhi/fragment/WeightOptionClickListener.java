/*
 * Handles the confirm button of ChooseDialogFragment's single number-picker dialog. It reports the
 * picked option to the fragment's listener under key, with the three remaining fields empty.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class WeightOptionClickListener implements
		DialogInterface.OnClickListener {
	final ChooseDialogFragment fragment;
	final String key;
	final String[] options;

	WeightOptionClickListener(ChooseDialogFragment fragment, String key,
			String[] options) {
		this.fragment = fragment;
		this.key = key;
		this.options = options;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Passes the option at the picker's current value, so the picker range must stay within
		// options.
		fragment.listener.onChoose(key, options[fragment.singlePicker
				.getValue()], "", "", "");
	}
}
