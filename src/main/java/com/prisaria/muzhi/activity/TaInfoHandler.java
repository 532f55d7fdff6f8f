/*
 * Applies background results to the user information screen, one branch per message code, and
 * writes the shared state the activity draws from. Match status comes first: its branch stores
 * matchState and the menu flags, then calls fetchTaInfo, and the json that loads is cached and
 * drawn with that matchState. A successful meet spends points, switches to the matched state and
 * redraws from the cached json. Every branch except MSG_NOOP hides the loading view, and codes not
 * listed are ignored.
 */
package com.prisaria.muzhi.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.UiUtil;

class TaInfoHandler extends Handler {
    final Activity_Ta_Information activity;

    TaInfoHandler(Activity_Ta_Information activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == activity.MSG_INFO_LOADED) {

            AppUtils.fadeOut(activity.loadingView);
            String infoJson = msg.getData().getString("json");
            // Cached both in prefs under cacheKey and in memory. MSG_MEET_SUCCESS later redraws
            // from cachedJson.
            activity.preferences.edit().putString(activity.cacheKey, infoJson).commit();
            activity.cachedJson = infoJson;

            // Draws with the current matchState, which the MSG_MATCH_LOADED branch sets before it
            // calls fetchTaInfo.
            activity.showInformation(infoJson, activity.matchState);


        } else if (msg.what == activity.MSG_INFO_FAILED) {

            AppUtils.fadeOut(activity.loadingView);
            UiUtil.showToastMessageInView(activity, msg.getData().getString("msg"), activity.rootView);
        } else if (msg.what == activity.MSG_REPORT_DONE) {

            AppUtils.fadeOut(activity.loadingView);
            UiUtil.showToastTipInView(activity,msg.getData().getString("msg"), activity.rootView);
        } else if (msg.what == activity.MSG_MATCH_LOADED) {

            AppUtils.fadeOut(activity.loadingView);

            // It is stored under matchKey before the details are read, so the persisted state is
            // kept even when ismatch is 0 and no menu field changes.
            activity.matchState = msg.getData().getInt("ismatch");
            activity.preferences.edit().putInt(activity.matchKey, activity.matchState).commit();
            if (activity.matchState != 0) {// 已邂逅
                String type = msg.getData().getString("type");
                String isAnswer = msg.getData().getString("isanswer");
                String dealtype = msg.getData().getString("dealtype");
                // Type 'from' means this user started the meet; dealFlag is only ever raised to 1
                // here, never cleared, and dealValue falls back to 0 for a non-numeric dealtype.
                if (type.equals("from")) {// 我邂逅别人
                    if (isAnswer.equals("1")) {// 已回复
                        if (dealtype.equals("1")) {// 通过
                            activity.dealFlag = 1;
                        }
                        activity.hasAnswer = true;
                        activity.dealValue = DataUtil.parseIntOrDefault(dealtype, 0);
                        activity.menuMode = 0;
                    } else {
                        // 未回复
                        activity.hasAnswer = false;
                        Log.d(AppConfig.LOG_TAG, "--hander menu_ansewr to 2--");
                        // Menu modes: 2 means awaiting my answer, 1 dealing with theirs, 0
                        // answered.
                        activity.menuMode = 2;// TO ANSWER
                    }

                } else {
                    // 别人邂逅我
                    if (dealtype.equals("1")) {// 通过
                        activity.dealFlag = 1;
                    }
                    activity.dealValue = DataUtil.parseIntOrDefault(dealtype, 0);
                    activity.hasAnswer = true;
                    // Only this branch turns on showMatchMenu; menuMode becomes 1 only while
                    // dealtype is '0' and otherwise keeps its earlier value.
                    activity.showMatchMenu = true;
                    if (dealtype.equals("0")) {// 我未处理
                        activity.menuMode = 1;
                    }

                }

            }

            // This runs after every match result, zero or not, so the profile request follows the
            // match state it is drawn with.
            activity.fetchTaInfo(activity.taUid, activity.infoType);

        } else if (msg.what == activity.MSG_MATCH_FAILED) {

            AppUtils.fadeOut(activity.loadingView);
            UiUtil.showToastMessageInView(activity, msg.getData().getString("msg"), activity.rootView);
        } else if (msg.what == activity.MSG_MEET_SUCCESS) {

            AppUtils.fadeOut(activity.loadingView);
            // 消耗积分
            int point = DataUtil.parseIntOrDefault(activity.preferences.getString("point", "0"), 0);
            // point is kept as a string: '10' becomes '8', and a missing or non-numeric value
            // counts as 0, giving '-2'.
            activity.preferences.edit().putString("point", point - 2 + "").commit();

            // 我主动邂逅别人
            activity.matchState = 1;
            activity.menuMode = 2;
            // The state is persisted under matchKey as in MSG_MATCH_LOADED, then the screen is
            // redrawn from cachedJson with state 1.
            activity.preferences.edit().putInt(activity.matchKey, activity.matchState).commit();
            activity.displayDealTxt(1);
            activity.showInformation(activity.cachedJson, 1);

            UiUtil.showToastTipInView(activity, msg.getData().getString("msg"), activity.rootView);
            activity.selfJudgeText.setText(activity.selfJudgeValue);
            activity.requirementText.setText(activity.requirementValue);
            activity.schoolText.setText(activity.schoolValue);
            // Scrolls by a full screen height, toward the end of the content.
            activity.scrollView.smoothScrollTo(0, activity.displayMetrics.heightPixels);

        } else if (msg.what == activity.MSG_POINT_LOW) {

            AppUtils.fadeOut(activity.loadingView);
            // Confirm opens the heart zone through HeartZoneClickListener; cancel has no listener
            // and only closes the dialog.
            new AlertDialog.Builder(activity).setTitle(R.string.tip)
                    .setMessage(R.string.meet_ta_point_not_enough).setPositiveButton(R.string.confirm, new HeartZoneClickListener(this))
                    .setNegativeButton(R.string.cancel, null).create().show();
        } else if (msg.what == activity.MSG_MEET_ERROR_TIP) {

            AppUtils.fadeOut(activity.loadingView);
            UiUtil.showToastNoticeInView(activity, msg.getData().getString("msg"), activity.rootView);
        } else if (msg.what == 9999) {

            // Code 9999 is what ReportTask sends after an exception; it carries no data, so there
            // is nothing to show.
            AppUtils.fadeOut(activity.loadingView);
        } else if (msg.what == activity.MSG_MEET_FAILED) {

            AppUtils.fadeOut(activity.loadingView);
            UiUtil.showToastMessageInView(activity, msg.getData().getString("msg"), activity.rootView);
        } else if (msg.what == activity.MSG_NOOP) {
        }

    }
}
