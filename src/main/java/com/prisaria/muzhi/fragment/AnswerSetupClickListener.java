/*
 * Forwards a tap on the setup button to the activity's GotoSetupListener, passing 0 for the tab
 * titled 未处理 and 1 for any other tab.
 */
package com.prisaria.muzhi.fragment;

import android.view.View;

class AnswerSetupClickListener implements
		View.OnClickListener {
	final TaAnswerFragment fragment;
	final String type;

	AnswerSetupClickListener(TaAnswerFragment fragment, String type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		fragment.gotoSetupListener.onSetupRequested(type.equals("未处理")?0:1);
	}
}
