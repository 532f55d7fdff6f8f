/*
 * Profile-page click handler that opens the answer page and then logs one analytics event chosen
 * by the page's flags. It passes the other user's uid, name and avatar, plus the isAfterAnswer,
 * isAnswerMe and menu flags, as extras.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 个人页面，打开回答页面
 *
 */
class AnswerTaClickListener implements View.OnClickListener {
	final Activity_Ta_Information activity;

	AnswerTaClickListener(Activity_Ta_Information activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		 Intent intent = new Intent(activity, Activity_Answer_Ta.class);
		 intent.putExtra("user_ta_uid", activity.taUid);
		 intent.putExtra("username", activity.taUsername);
		 intent.putExtra("avatar", activity.taUser.getAvatar());
		 intent.putExtra("isAfterAnswer", activity.isAfterAnswer);
		 intent.putExtra("isAnswerMe", activity.isAnswerMe);
		 intent.putExtra("menu_answer", activity.menuMode);
		 // The request code tells the profile page, when the answer page returns, which flow ran:
		 // viewing the other user's answer (isAnswerMe) or the user's own answer flow.
		 activity.startActivityForResult(intent,
				 activity.isAnswerMe ? activity.requestAnswerMe : activity.requestAnswerTa);

		 if (!activity.isAnswerMe) {
			 if (activity.isAfterAnswer) {
				// 查看自己回答内容的统计
				MobclickAgent.onEvent(activity, "ta_info_click_my_answer");
			} else {
				// 回答他人问题的统计
				MobclickAgent.onEvent(activity, "ta_info_click_answer_ta");
			}
		} else {
			// 查看他人回答内容的统计
			MobclickAgent.onEvent(activity, "ta_info_click_ta_answer");
		}

	}
}
