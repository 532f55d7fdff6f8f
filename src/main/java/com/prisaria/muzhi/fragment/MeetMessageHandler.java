/*
 * Receives on the main thread every result message posted by the fragment's background runnables
 * and applies it to MeetFragment. Depending on the code, it updates the button text and visibility
 * and restarts the 8-hour countdown. It also changes the cached "point", "lasttime", check-in and
 * history prefs, shows toasts or dialogs, and records analytics events. Its branches share the
 * fragment fields timerFinished, useHeartPending, countDownTimer and refreshing, which the
 * runnables and other branches also read.
 */
package com.prisaria.muzhi.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.activity.Activity_Ta_Information;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.DateUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 邂逅的消息处理者
*
*/
class MeetMessageHandler extends Handler{
	
	final MeetFragment fragment;
	
	MeetMessageHandler(MeetFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the fragment is detached are dropped, because the branches
		// need getActivity() and getResources(), and getActivity() is null once the fragment is
		// detached.
		if(this.fragment.isAdded() == false){
			return ;
		}
		
		if(msg.what == MeetFragment.MSG_RESTORE_TIMER){
					
			AppUtils.fadeOut(this.fragment.loadingView);

			String lastTimeStr = msg.getData().getString("lasttime");
			String currentTimeStr = msg.getData().getString("currenttime");
			// "lasttime" is cached before parsing, so even a value that df cannot parse is stored.
			this.fragment.prefs.edit()
				.putString("lasttime", lastTimeStr)
				.commit();
			// Both values start at 0 and keep it if parsing fails. If only currenttime fails,
			// delta is -lasttime, which is negative and changes nothing. If lasttime fails first,
			// both stay 0, delta is 0, and a full 8-hour countdown starts.
			long lastTimeLong = 0;
			long currentTimeLong = 0;
			try {
				lastTimeLong = this.fragment.df.parse(lastTimeStr).getTime();
				currentTimeLong = this.fragment.df.parse(currentTimeStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long delta = currentTimeLong - lastTimeLong;	
			// A negative delta, with the server clock behind the last use, changes neither
			// timerFinished nor the text.
			if(delta >= 0){
				// 28800000 ms is 8 hours. For example, a delta of 3600000 ms (1 hour) starts a
				// timer of 25200000 ms that ticks every 1000 ms. Any earlier timer is cancelled
				// first so that only one timer drives the views.
				if(delta < 28800000L){
					this.fragment.timerFinished = false;
					if(this.fragment.countDownTimer != null){
						this.fragment.countDownTimer.cancel();
					}
					this.fragment.countDownTimer = 
							this.fragment.new TimerCountDown(
							(28800000L - delta),
									1000L);
					this.fragment.countDownTimer.start();
				}else{				
					//显示邂逅按钮
					this.fragment.giveGirlButton.setText(this.fragment.meetButtonText);
					this.fragment.giveGirlButton.setVisibility(View.VISIBLE);
					this.fragment.timerFinished = true;
				}
			}
			
			// Both status branches end a pull-to-refresh, whatever the result.
			if(this.fragment.refreshing){
				this.fragment.refreshing = false;
			}
		}else if(msg.what == MeetFragment.MSG_HEART_STATUS_FAIL){
			// A failed status query treats the wait as over and shows the meet text, but it does
			// not change the button's visibility.
			AppUtils.fadeOut(this.fragment.loadingView);
			this.fragment.timerFinished = true;
			this.fragment.giveGirlButton.setText(this.fragment.meetButtonText);
			if(this.fragment.refreshing){
				this.fragment.refreshing = false;
			}
		}else if(msg.what == MeetFragment.MSG_MATCH_SUCCESS){
			//隐藏加载中的视图
			AppUtils.fadeOut(this.fragment.loadingView);
			
			this.fragment.timerFinished = false;
			this.fragment.giveGirlButton.setText(this.fragment.heartHintText);
			this.fragment.giveGirlButton.setVisibility(View.VISIBLE);
			// Only a quickMatch from HeartUseTask sets the flag, and only then are 2 points
			// deducted locally. For example, "5" becomes "3", and an unparsable value becomes
			// "-2".
			if(this.fragment.useHeartPending){
				this.fragment.useHeartPending = false;
				this.fragment.prefs.edit()
				.putString("point", DataUtil.parseIntOrDefault(
						this.fragment.prefs.getString("point", "0"),0)-
						2 + "").commit();
				MobclickAgent.onEvent(
						this.fragment.getActivity(), 
						"meet_ta_success_useHeart");
			}else{
				MobclickAgent.onEvent(
						this.fragment.getActivity(), 
						"meet_ta_success_notuseHeart");
			}
			// Every successful match restarts the full 8-hour wait, whether or not the heart was
			// used. A running timer is cancelled first so two timers never tick on the same views.
			if(this.fragment.countDownTimer != null){
				this.fragment.countDownTimer.cancel();
			}
			this.fragment.countDownTimer = this.fragment.new TimerCountDown(
					28800000L, 1000L);
			this.fragment.countDownTimer.start();
			
			try{
				// A reply without user.uid or user.username raises JSONException, which skips the
				// profile screen and the history refresh. The countdown has already restarted by
				// then.
				JSONObject result = new JSONObject(msg.getData().getString("json"));
				//跳转到TA的资料界面
				Intent intent = new Intent(
						this.fragment.getActivity(), 
						Activity_Ta_Information.class);
				
				intent.putExtra(Constants.TA_UID_KEY, 
						result.getJSONObject("user").getString("uid"));
				intent.putExtra(Constants.TA_USERNAME_KEY, 
						result.getJSONObject("user").getString("username"));
				
				intent.putExtra("from", "match");
				this.fragment.startActivity(intent);
				// The history is reloaded after the profile screen starts, so the new match
				// appears in the list when the user returns.
				this.fragment.fetchHistory(true);
				
			}catch(JSONException e){
				e.printStackTrace();
			}catch(NullPointerException e2){
				//do-nothing
			}
			
		}else if(msg.what == MeetFragment.MSG_MATCH_FAIL){
			//隐藏加载中的视图
			AppUtils.fadeOut(this.fragment.loadingView);
			
			// After a failure, the button text follows timerFinished: the meet text once the wait
			// is over, otherwise the heart hint. The info-incomplete and point branches restore it
			// the same way.
			if(this.fragment.timerFinished){
				this.fragment.giveGirlButton.setText(this.fragment.meetButtonText);
			}else{
				this.fragment.giveGirlButton.setText(this.fragment.heartHintText);
			}
			
			UiUtil.showToastMessageInView(
					this.fragment.getActivity(), 
					msg.getData().getString("msg"), 
					this.fragment.toastContainer);
			MobclickAgent.onEvent(
					this.fragment.getActivity(), 
					"meet_ta_match_fail");
		}else if(msg.what == MeetFragment.MSG_ADD_POINT_SUCCESS){
			//增加情豆成功
			this.fragment.prefs.edit()
			.putString("point", DataUtil.parseIntOrDefault(
					this.fragment.prefs.getString("point", "0"),0)
					+1 + "").commit();
			UiUtil.showToastTipInView(
					this.fragment.getActivity(), 
					msg.getData().getString("msg"), 
					this.fragment.toastContainer);
			MobclickAgent.onEvent(
					this.fragment.getActivity(), 
					"meet_ta_addone_success");
		}else if(msg.what == MeetFragment.MSG_ADD_POINT_FAIL){
			//增加情豆失败
			UiUtil.showToastMessageInView(
					this.fragment.getActivity(), 
					msg.getData().getString("msg"), 
					this.fragment.toastContainer);
		}else if(msg.what == this.fragment.MSG_SIGN_SUCCESS){
			//签到成功
			AppUtils.fadeOut(this.fragment.loadingView);
			// A successful check-in adds one point and clears the check-in-due flag in a single
			// commit.
			this.fragment.prefs.edit()
			.putString("point", DataUtil.parseIntOrDefault(
					this.fragment.prefs.getString("point", "0"),0)
					+1 + "")
					.putInt(Constants.IS_NEED_CHECK_IN_PREF, 0)
					.commit();
			UiUtil.showToastTipInView(
					this.fragment.getActivity(), 
					msg.getData().getString("msg"), 
					this.fragment.toastContainer);
			MobclickAgent.onEvent(
					this.fragment.getActivity(), 
					"meet_ta_sign_success");
		}else if(msg.what == this.fragment.MSG_SIGN_FAIL){
			//签到失败
			AppUtils.fadeOut(this.fragment.loadingView);
			UiUtil.showToastMessageInView(
					this.fragment.getActivity(), 
					msg.getData().getString("msg"), 
					this.fragment.toastContainer);
			// A refused check-in keeps the check-in due, so the next start offers it again, and
			// adds no point.
			this.fragment.prefs.edit()
					.putInt(Constants.IS_NEED_CHECK_IN_PREF, 1)
					.commit();
			MobclickAgent.onEvent(
					this.fragment.getActivity(), 
					"meet_ta_sign_fail");
		}else if(msg.what == this.fragment.MSG_HISTORY_OK){
			//隐藏掉加载中的视图
			AppUtils.fadeOut(this.fragment.loadingView);
			
			// The raw matches array is cached before parseHistory fills historyList from it.
			String json = msg.getData().getString("matches");
			//将json缓存下来
			this.fragment.prefs.edit()
					.putString(Constants.MEET_TA_MATCH_HISTORY_KEY, json).commit();
			this.fragment.parseHistory(this.fragment.historyList, json);
		}else if(msg.what == this.fragment.MSG_CHECKIN_ERROR){
			AppUtils.fadeOut(this.fragment.loadingView);
			UiUtil.showToastMessageInView(
					this.fragment.getActivity(), 
					msg.getData().getString("msg"), 
					this.fragment.toastContainer);
		}else if(msg.what == this.fragment.MSG_INFO_INCOMPLETE){
			//隐藏掉加载中的视图
			AppUtils.fadeOut(this.fragment.loadingView);
			
			if(this.fragment.timerFinished){
				this.fragment.giveGirlButton.setText(this.fragment.meetButtonText);
			}else{
				this.fragment.giveGirlButton.setText(this.fragment.heartHintText);
			}
			
			// Confirming opens the home page through GoToInfoDialogListener. Cancel only closes
			// the dialog.
			new android.support.v7.app.AlertDialog.Builder(this.fragment.getActivity())
			.setTitle(R.string.tip)
			.setMessage(R.string.meet_ta_info_not_complete)
			.setPositiveButton(R.string.confirm, new GoToInfoDialogListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();
		}else if(msg.what == this.fragment.MSG_POINT_NOT_ENOUGH){
			//隐藏掉加载中的视图
			AppUtils.fadeOut(this.fragment.loadingView);
			
			if(this.fragment.timerFinished){
				this.fragment.giveGirlButton.setText(this.fragment.meetButtonText);
			}else{
				this.fragment.giveGirlButton.setText(this.fragment.heartHintText);
			}
			
			// Confirming opens Activity_Heart_Zone through GoToHeartZoneDialogListener.
			new android.support.v7.app.AlertDialog.Builder(this.fragment.getActivity())
			.setTitle(R.string.tip)
			.setMessage(R.string.meet_ta_point_not_enough)
			.setPositiveButton(R.string.confirm, new GoToHeartZoneDialogListener(this))
			.setNegativeButton(R.string.cancel, null)
			.create()
			.show();
		}else if(msg.what == 9999){
			//隐藏掉加载中的视图
			AppUtils.fadeOut(this.fragment.loadingView);
		}else if(msg.what == this.fragment.MSG_CHECKIN_OK){
			// An "is_need" of 0, or an absent key (getInt returns 0), stores 1 as the check-in-due
			// flag. Any other value stores 0.
			int needSign = msg.getData().getInt("is_need");
			int needCheckIn = needSign == 0 ? 
					1:0;
			// The stored check-in time is the device's current time from DateUtil, not a server
			// time.
			String signTime = DateUtil.getCurrentTime();
			this.fragment.prefs.edit()
				.putString(Constants.CHECK_IN_TIME_PREF, signTime)
				.putInt(Constants.IS_NEED_CHECK_IN_PREF, needCheckIn)
				.commit();
			this.fragment.setCheckInState(needCheckIn);
		}
	}
}
