/*
 * Handles the option picked in the long-press dialog for one answer. Item 0 opens the answer
 * screen through the parent fragment with REQUEST_ANSWER, so onActivityResult can later remove the
 * row. Any other item asks for confirmation and passes this listener to
 * DeleteAnswerConfirmListener. DeleteAnswerTask reads the fragment and position back through that
 * chain. When the network is unavailable, only a toast is shown.
 */
package com.prisaria.muzhi.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Answer_Ta;
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

class AnswerLongClickListener implements DialogInterface.OnClickListener {

	final TaAnswerFragment fragment;
	final Match answer;
	/**
	 * The adapter position captured when the dialog was opened. It is read here and by
	 * DeleteAnswerTask, not re-queried from the list.
	 */
	final int position;

	AnswerLongClickListener(TaAnswerFragment fragment, Match answer, int position) {
		this.fragment = fragment;
		this.answer = answer;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The analytics event is recorded before the network check, so choices rejected while
		// offline are counted too.
		MobclickAgent.onEvent(fragment.getActivity(),
				"ta_answer_longclick");
		if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {

			UiUtil.showToastMessage(fragment.getActivity(), fragment.getResources()
					.getString(R.string.no_network_connection));

		} else if (which == 0) {
			Intent intent = new Intent(fragment.getActivity(),
					Activity_Answer_Ta.class);
			intent.putExtra("user_ta_uid", answer.getUid());
			intent.putExtra("isAfterAnswer", true);
			intent.putExtra("isAnswerMe", true);
			// The row is looked up in the fragment's list by the stored position, not taken from
			// answer. menu_answer is added only for undealt rows (dealtype 0), as in onItemClick.
			if (fragment.answers.get(position).getDealType() == 0) {
				intent.putExtra("menu_answer", 1);
			}
			// Handled in TaAnswerFragment's onActivityResult.
			fragment.getParentFragment().startActivityForResult(intent,
					TaAnswerFragment.REQUEST_ANSWER);
			MobclickAgent.onEvent(fragment.getActivity(),
					"ta_answer_longclick_answer");
		} else {
			android.support.v7.app.AlertDialog.Builder ab = new android.support.v7.app.AlertDialog.Builder(fragment.getActivity())
					.setTitle(R.string.tip)
					.setMessage(R.string.delete_notice_tip)
					.setPositiveButton(R.string.confirm,
							new DeleteAnswerConfirmListener(this))
					.setNegativeButton(R.string.cancel, null);

			Dialog confirmDeleteDiag = ab.create();
			confirmDeleteDiag.show();
		}

	}
}
