/*
 * Reacts to a click in the first gender dialog by opening a second AlertDialog that warns about
 * changing gender a second time. Confirm hands over to GenderConfirmListener, which is given this
 * listener; cancel only closes the dialog. The which argument is ignored, so any button wired to
 * this listener opens the same dialog.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.prisaria.muzhi.R;

class GenderModifyListener implements DialogInterface.OnClickListener {

	final MyDetailInfoFragment fragment;

	GenderModifyListener(MyDetailInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every string is resolved through fragment.getActivity(), so this must run only while the
		// fragment is attached.
		new AlertDialog.Builder(
				fragment.getActivity())
				.setTitle(fragment.getActivity()
						.getResources().getString(
								R.string.tip))
				.setMessage(fragment.getActivity()
						.getResources()
						.getString(
								R.string.modify_gender_tip_secondtime))
				.setPositiveButton(fragment.getActivity()
						.getResources().getString(
								R.string.confirm),
						new GenderConfirmListener(this))
				.setNegativeButton(fragment.getActivity()
						.getResources().getString(
								R.string.cancel), null)
				.create().show();
	}
}
