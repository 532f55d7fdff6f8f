/*
 * Passes the option currently under the chooser's picker, with this key, to the chooser's
 * listener, whatever button was pressed. The picker value must be a valid index into options.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {

		final String[] options;
		final String key;
		final ChooseDialogFragment fragment;
		OptionClickListener(ChooseDialogFragment fragment, String key, String[] options) {
			this.fragment=fragment;
			this.key=key;
			this.options=options;
		}

		public void onClick(DialogInterface dialog, int which) {
			fragment.listener.onChoose(key,options[fragment.singlePicker.getValue()],"","","");	
		}
	}
