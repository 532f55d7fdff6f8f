package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.UiUtil;

class AnswerHandler extends Handler {
	final TaAnswerFragment outer;

	AnswerHandler(TaAnswerFragment fragment) {
		outer = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the fragment is detached are dropped, because they need its
		// activity and views.
		if (!outer.isAdded()) {
			return;
		}
		if (msg.what == outer.MSG_MATCHES) {
			AppUtils.fadeOut(outer.loadingView);

			String string = msg.getData().getString("matches");
			// Only page 1 is cached, keyed by tab type, and caching it resets the new-answer count
			// to 0.
			if (outer.page == 1)
				outer.prefs.edit().putString("my_people" + outer.type, string)
						.putInt(Constants.NEW_ANSWER_COUNT_PREF, 0).commit();

			outer.parseAnswers(outer.answers, outer.adapter, string);
		} else if (msg.what == outer.MSG_ERROR) {
			AppUtils.fadeOut(outer.loadingView);
			outer.hasMore = false;

			UiUtil.showToastMessage(outer.getActivity(), msg.getData()
					.getString("msg"));
		}

		else if (msg.what == outer.MSG_DEALT) {
			AppUtils.fadeOut(outer.loadingView);

			UiUtil.showToastTip(outer.getActivity(), msg.getData()
					.getString("msg"));
		} else if (msg.what == outer.MSG_DELETE_FAILED) {
			AppUtils.fadeOut(outer.loadingView);

			UiUtil.showToastMessage(outer.getActivity(), msg.getData()
					.getString("msg"));
		} else if (msg.what == 9999) {
			AppUtils.fadeOut(outer.loadingView);

		}
	}
}
