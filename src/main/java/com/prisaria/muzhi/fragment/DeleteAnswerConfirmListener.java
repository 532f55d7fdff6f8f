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
	final AnswerLongClickListener outer;

	DeleteAnswerConfirmListener(AnswerLongClickListener listener) {
		outer = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		MobclickAgent.onEvent(outer.outer
				.getActivity(), "ta_answer_longclick_delete");

		AppUtils.fadeIn(outer.outer.loadingView);
		final String answerId = outer.answer.getId();
		// The row leaves the list at once, before the server replies; a failed reply only shows a
		// toast.
		outer.outer.answers.remove(outer.position);
		outer.outer.adapter.notifyDataSetChanged();
		if (outer.outer.answers.size() == 0) {
			outer.outer.emptyView.setVisibility(View.VISIBLE);
			outer.outer.listView.setVisibility(View.GONE);
		}
		// answerId was read before the removal, so the request uses the id of the row that was
		// confirmed.
		Thread deleteTask = new Thread(new DeleteAnswerTask(this,answerId));
		deleteTask.start();
		
	}
}
