/*
 * Receives the result of the forced update check that MoreFragment starts. It hides the fragment's
 * loading view for every status, then shows the update dialog for status 0 or a no-update toast
 * for status 1. Both are shown only while the fragment is added; other statuses just hide the
 * loading view.
 */
package com.prisaria.muzhi.fragment;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {

	final MoreFragment fragment;

	UpdateListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Done before the switch so that any status, including ones with no case below, removes
		// the loading view.
		AppUtils.fadeOut(fragment.loadingView);
		switch (updateStatus) {
		case 0: // has update
			if (fragment.isAdded()) {
				UmengUpdateAgent.showUpdateDialog(fragment.getActivity(),
						updateInfo);
			}
			break;
		case 1: // has no update
			if (fragment.isAdded()) {
				UiUtil.showToastTip(
						fragment.getActivity(),
						fragment.getActivity().getResources()
								.getString(R.string.no_update));
			}
			break;
		}
	}

}
