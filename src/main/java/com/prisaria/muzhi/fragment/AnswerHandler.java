/*
 * Applies the results that the fetch and delete worker tasks post back to the owning
 * TaAnswerFragment. It runs on the thread whose looper the handler was created on. Every handled
 * code fades out the loading view. Fetched matches are parsed into the shared answer list, and a
 * first-page result is also cached in preferences.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;

class AnswerHandler extends Handler {
	final TaAnswerFragment fragment;

	AnswerHandler(TaAnswerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the fragment is detached are dropped, because the branches
		// below use getActivity and the fragment's views.
		if (!fragment.isAdded()) {
			return;
		}
		if (msg.what == fragment.MSG_MATCHES) {
			AppUtils.fadeOut(fragment.loadingView);

			String string = msg.getData().getString("matches");
			// Only page 1 is cached, under "my_people" plus the type. The next onCreateView shows
			// it at once, and the new-answer count is reset to 0 alongside it.
			if (fragment.page == 1)
				fragment.prefs.edit().putString("my_people" + fragment.type, string)
						.putInt(Constants.NEW_ANSWER_COUNT_PREF, 0).commit();

			fragment.parseAnswers(fragment.answers, fragment.adapter, string);
		} else if (msg.what == fragment.MSG_ERROR) {
			AppUtils.fadeOut(fragment.loadingView);
			// Clearing hasMore stops the scroll listener from requesting more pages after a server
			// error, until a pull-to-refresh sets it again.
			fragment.hasMore = false;

			UiUtil.showToastMessage(fragment.getActivity(), msg.getData()
					.getString("msg"));
		}

		else if (msg.what == fragment.MSG_DEALT) {
			AppUtils.fadeOut(fragment.loadingView);

			UiUtil.showToastTip(fragment.getActivity(), msg.getData()
					.getString("msg"));
		} else if (msg.what == fragment.MSG_DELETE_FAILED) {
			AppUtils.fadeOut(fragment.loadingView);

			UiUtil.showToastMessage(fragment.getActivity(), msg.getData()
					.getString("msg"));
		} else if (msg.what == 9999) {
			AppUtils.fadeOut(fragment.loadingView);

		}
	}
}
