/*
 * Runs when a delete is confirmed. It logs an analytics event, shows the loading view and removes
 * the row from the fragment's list. It then starts DeleteAnswerTask on a new thread with that
 * row's uid.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.prisaria.muzhi.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Confirms a delete from the long-click menu.
 */
class DeleteAnswerConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	/**
	 * Gives access to the fragment, the long-pressed answer and that answer's list position.
	 */
	final AnswerLongClickListener parent;

	DeleteAnswerConfirmListener(AnswerLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		MobclickAgent.onEvent(parent.fragment
				.getActivity(), "ta_answer_longclick_delete");

		AppUtils.fadeIn(parent.fragment.loadingView);
		final String fromUid = parent.answer.getUid();
		// The row leaves the list at once, before the server replies; a failed reply only shows a
		// toast.
		parent.fragment.answers.remove(parent.position);
		parent.fragment.adapter.notifyDataSetChanged();
		// When the last row is removed, the empty view replaces the list.
		if (parent.fragment.answers.size() == 0) {
			parent.fragment.emptyView.setVisibility(View.VISIBLE);
			parent.fragment.listView.setVisibility(View.GONE);
		}
		// fromUid was read before the removal, so the request uses the uid of the row that was
		// confirmed.
		Thread deleteTask = new Thread(new DeleteAnswerTask(this,fromUid));
		deleteTask.start();
		
	}
}
