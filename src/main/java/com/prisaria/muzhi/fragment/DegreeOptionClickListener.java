/*
 * Handles the OK button of a single-choice picker dialog: it reports the option at the picker's
 * value, along with a count derived from that value, to the fragment's listener.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class DegreeOptionClickListener
		implements DialogInterface.OnClickListener {
	/**
	 * Indexed by the picker value, so its order must match the picker's values.
	 */
	String[] options;
	final String key;
	final ChooseDialogFragment fragment;
	DegreeOptionClickListener(ChooseDialogFragment fragment, String key,
			String[] options) {
		this.fragment = fragment;
		this.key = key;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The count is the picker value plus 3: value 0 gives "3" and value 2 gives "5".
		fragment.listener.onChoose(key, options[fragment.singlePicker
				.getValue()], ""
				+ (fragment.singlePicker.getValue() + 3), "", "");
	}
}
