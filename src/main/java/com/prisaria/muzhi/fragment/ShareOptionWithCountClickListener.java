package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class ShareOptionWithCountClickListener
		implements DialogInterface.OnClickListener {
	String[] options;
	final String shareType;
	final ChooseDialogFragment outer;
	ShareOptionWithCountClickListener(ChooseDialogFragment dialogFragment, String shareType1,
			String[] options1) {
		outer = dialogFragment;
		shareType = shareType1;
		options = options1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The count is the picker value plus 3: value 0 gives "3" and value 2 gives "5".
		outer.listener.onChoose(shareType, options[outer.singlePicker
				.getValue()], ""
				+ (outer.singlePicker.getValue() + 3), "", "");
	}
}
