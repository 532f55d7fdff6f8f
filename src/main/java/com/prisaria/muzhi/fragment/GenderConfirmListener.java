/*
 * Runs when the user confirms a gender change a second time, and uploads the flipped sex through
 * MyDetailInfoFragment.uploadInfo.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

/**
 * The second confirmation of a gender change: sends the other sex as new_sex. The stored sex is
 * "1" for male, so "1" becomes "0" and anything else becomes "1".
 */
class GenderConfirmListener implements DialogInterface.OnClickListener {

	final GenderModifyListener listener;

	GenderConfirmListener(GenderModifyListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyDetailInfoFragment fragment = listener.fragment;
		// With no stored sex the default "1" applies, so the upload sends "0".
		String newSex = fragment.userPrefs.getString("sex", "1").equals("1") ? "0" : "1";
		// The gender is the fifth argument; the other fields are sent empty.
		fragment.uploadInfo("", "", "", "", newSex, "", "", "", "", "", "", "", "", "", "", "");
	}
}
