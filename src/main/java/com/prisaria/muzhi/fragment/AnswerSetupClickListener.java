package com.prisaria.muzhi.fragment;

import android.view.View;

class AnswerSetupClickListener implements
		View.OnClickListener {
	final TaAnswerFragment outer;
	final String type;

	AnswerSetupClickListener(TaAnswerFragment fragment, String type1) {
		outer = fragment;
		type = type1;
	}

	@Override
	public void onClick(View v) {
		// Passes 0 for the 未处理 tab and 1 for any other.
		outer.gotoSetupListener.onSetupRequested(type.equals("未处理")?0:1);
	}
}
