package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class ShareOptionClickListener implements
		DialogInterface.OnClickListener {
	final ChooseDialogFragment outer;
	final String shareType;
	final String[] options;

	ShareOptionClickListener(ChooseDialogFragment dialogFragment, String shareType1,
			String[] options1) {
		outer = dialogFragment;
		shareType = shareType1;
		options = options1;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Passes the option at the picker's current value, so the picker range must stay within
		// options.
		outer.listener.onChoose(shareType, options[outer.singlePicker
				.getValue()], "", "", "");
	}
}
