/*
 * Main-thread handler for the answer page that reacts to background results by msg.what, and every
 * branch first fades out the loading view. A successful load caches the raw JSON in preferences
 * under cacheKey and then renders it. Submit and deal successes set RESULT_OK and leave the page,
 * while failures show the server msg over rootView. An accepted deal (dealtype 1) registers the
 * other user with the chat helper and sends them the server's welcome text, whose result goes to
 * ChatSendCallback.
 */
package com.prisaria.muzhi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.orhanobut.logger.Logger;
import com.prisaria.muzhi.RongUserHelper;
import com.prisaria.muzhi.MyApplication;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

class AnswerTaHandler extends Handler{
	final Activity_Answer_Ta activity;
	
	AnswerTaHandler(Activity_Answer_Ta activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.MSG_LOAD_SUCCESS) {
			AppUtils.fadeOut(activity.loadingView);
			String resultStr = msg.getData().getString("json");
			// The cache is written before rendering, so the stored copy exists even if
			// renderAnswers throws; commit writes synchronously on this thread.
			activity.preferences.edit()
					.putString(activity.cacheKey, resultStr)
					.commit();
			activity.renderAnswers(resultStr);
		} else if (msg.what == activity.MSG_LOAD_FAIL) {
			// MSG_LOAD_FAIL finishes the page and still shows the server msg over rootView.
			AppUtils.fadeOut(activity.loadingView);
			((MyApplication) activity.getApplication()).getActivityManager()
					.finishActivity(activity);
			UiUtil.showToastInView(
                            activity, msg.getData()
                    .getString("msg"),
                    activity.rootView);
		} else if (msg.what == activity.MSG_SUBMIT_SUCCESS) {
			AppUtils.fadeOut(activity.loadingView);
			// RESULT_OK with no data tells the caller an answer was submitted; the deal branch
			// below adds dealtype so the caller can tell accept from refuse.
			activity.setResult(
                            Activity.RESULT_OK);
			activity.onBackPressed();

			// 回答他人问题成功的统计
			((MyApplication) activity.getApplication())
					.getActivityManager().finishActivity(activity);
			MobclickAgent.onEvent(activity, "answer_ta_commit");
		} else if (msg.what == activity.MSG_SUBMIT_FAIL) {
			AppUtils.fadeOut(activity.loadingView);
			UiUtil.showToastInView(
                            activity, msg.getData()
                    .getString("msg"),
                    activity.rootView);
			// 回答他人问题失败的统计
			MobclickAgent.onEvent(
                            activity,
                    "answer_ta_commit_fail");
		} else if (msg.what == activity.MSG_DEAL_SUCCESS) {
			AppUtils.fadeOut(activity.loadingView);
			Logger.d("in hander deal successs");
			Intent intent = new Intent();
			int dealType = msg.getData().getInt("dealtype");
			Logger.d("in hander deal successs dealtype---" + dealType);
			// Only 1 is treated as accept; any other value, such as the 2 sent when refusing, just
			// logs the refuse event.
			if (dealType == 1) {
				// The uid, name and avatar come from the extras this page was started with, not
				// from the server reply.
				RongUserHelper.getInstance()
						.addRongUser(new io.rong.imlib.RongIMClient.UserInfo(
								activity.taUid, activity
										.getIntent().getStringExtra(
												"username"), activity
										.getIntent().getStringExtra(
												"avatar")));
				// 发送欢迎词
				try {
					// A throw here is printed and ignored, so the deal result below is still
					// returned even if the welcome message fails.
					RongIM.getInstance().sendTextMessage(
							RongIMClient.ConversationType.PRIVATE, activity.taUid,
							msg.getData().getString("welcome_msg"),
							new ChatSendCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 接受见面请求的统计
				MobclickAgent.onEvent(
                                activity,
                        "ta_answer_deal_accept");
			} else {
				// 拒绝见面请求的统计
				MobclickAgent.onEvent(
                                activity,
                        "ta_answer_deal_refuse");
			}
			Logger.d("in hander deal successs before end");
			// dealtype is read again from the bundle and returned to the caller.
			intent.putExtra(
                            "dealtype",
                    msg.getData().getInt("dealtype"));
			activity.setResult(
                            Activity.RESULT_OK,
                            intent);
			activity.onBackPressed();
			Logger.d("in hander deal successs end");
		} else if (msg.what == activity.MSG_DEAL_FAIL) {
			AppUtils.fadeOut(activity.loadingView);
			UiUtil.showToastInView(
                            activity, msg.getData()
                    .getString("msg"),
                    activity.rootView);
		} else if (msg.what == activity.MSG_REPORT_DONE) {
			AppUtils.fadeOut(activity.loadingView);
			UiUtil.showToastNoticeInView(
                            activity, msg.getData()
                    .getString("msg"),
                    activity.rootView);
		} else if (msg.what == 9999) {
			AppUtils.fadeOut(activity.loadingView);
		}
	}
}
