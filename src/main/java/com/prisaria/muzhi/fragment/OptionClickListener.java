package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;

class OptionClickListener implements DialogInterface.OnClickListener {

		final String[] options;
		final String key;
		final ChooseDialogFragment f; 
		OptionClickListener(ChooseDialogFragment f, String key, String[] options) {
			this.f=f;
			this.key=key;
			this.options=options;
		}

		public void onClick(DialogInterface dialog, int which) {
			// which is ignored. The value of singlePicker is used as the index into options.
			f.listener.onChoose(key,options[f.singlePicker.getValue()],"","","");	
		}
	}
