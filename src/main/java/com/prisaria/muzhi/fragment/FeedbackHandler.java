/*
 * Receives worker results for FeedbackFragment and applies them to its views and state. Every
 * branch that runs first stops the pull-to-refresh spinner, so even an unknown code clears it.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;

import com.prisaria.muzhi.bean.FeedbackMessage;
import com.prisaria.muzhi.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Results of FeedbackLoadTask (a page of the conversation; page 1 is also cached) and
 * FeedbackSendTask (the sent text is appended as my own message). 9999 only stops the spinner.
 */
class FeedbackHandler extends Handler {
	final FeedbackFragment fragment;

	FeedbackHandler(FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// A result that arrives after the fragment is detached is dropped, because getActivity()
		// returns null then and the toast branch needs it.
		if (!fragment.isAdded()) {
			return;
		}
		fragment.refreshLayout.setRefreshing(false);
		if (msg.what == fragment.MSG_SUCCESS) {
			String json = msg.getData().getString("json");
			// Only the first page is cached under cacheKey, so loading a later page never
			// overwrites what the screen shows on open.
			if (fragment.page == 1) {
				fragment.prefs.edit().putString(fragment.cacheKey, json).commit();
			}
			fragment.parseFeedbacks(json);
		} else if (msg.what == fragment.MSG_SEND_SUCCESS) {
			FeedbackMessage info = new FeedbackMessage();
			info.setContent(msg.getData().getString("content"));
			info.setFromUid(fragment.uid);
			info.setToUid("0");
			// in the server's add_time form, which FeedbackAdapter hands to DateUtil.formatTime
			info.setAddTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
			fragment.feedbacks.add(info);
			fragment.feedbackAdapter.notifyDataSetChanged();
			// Scrolls to the end so the appended message comes into view.
			fragment.feedbackList.smoothScrollToPosition(fragment.feedbacks.size());
			// The input box is cleared only after a successful send, so a failed send keeps the
			// typed text.
			fragment.feedbackEdit.setText("");
		} else if (msg.what == fragment.MSG_ERROR || msg.what == fragment.MSG_SEND_ERROR) {
			UiUtil.showToastMessage(fragment.getActivity(), msg.getData().getString("msg"));
		}
	}
}
