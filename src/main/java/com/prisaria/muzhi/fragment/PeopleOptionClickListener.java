/*
 * Handles a choice from the long-click option list of a people row, after a network check. The
 * first entry opens the answer screen for that person. Any other entry asks for delete
 * confirmation, and its confirm button runs DeleteConfirmListener with this listener's fragment,
 * position and match.
 */
package com.prisaria.muzhi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Answer_Ta;
import com.prisaria.muzhi.bean.Match;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

class PeopleOptionClickListener implements DialogInterface.OnClickListener {

		final MyPeopleFragment fragment;
		final int position;

		final Match match;
		final int status;
		PeopleOptionClickListener(MyPeopleFragment fragment,Match match,int status, int position) {
			this.fragment = fragment;
			this.match = match;
			this.status = status;
			this.position = position;
		}

		public void onClick(final DialogInterface dialog, int which) {
			
			MobclickAgent.onEvent(fragment.getActivity(), "my_people_longclick");

			if (!AppUtils.isNetworkAvailable(fragment.getActivity())){
				UiUtil.showToastMessage(fragment.getActivity(), fragment.getResources().getString(R.string.no_network_connection));
			}else{
				if(which == 0){

					Intent intent = new Intent(fragment.getActivity(),Activity_Answer_Ta.class);
					intent.putExtra("user_ta_uid", match.getUid());
					// status is the isanswer value captured at long-click; 1 marks the screen as
					// after-answer, and 0 also adds menu_answer 2.
					intent.putExtra("isAfterAnswer", status == 1);
					if(status == 0){
						intent.putExtra("menu_answer", 2);
					}
					// Started from the fragment so the result reaches
					// MyPeopleFragment.onActivityResult, where REQUEST_ANSWER always counts.
					fragment.startActivityForResult(intent, MyPeopleFragment.REQUEST_ANSWER);
					MobclickAgent.onEvent(fragment.getActivity(), "my_people_longclick_answer");
				}else{
					
					new AlertDialog.Builder(fragment.getActivity())
					.setTitle(R.string.tip)
					.setMessage(R.string.delete_notice_tip)
					.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this))
					.setNegativeButton(R.string.cancel, null)
					.create()
					.show();
				}
			}

		}
	}
