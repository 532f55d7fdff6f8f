/*
 * Receives results from the owner fragment's worker tasks as Message codes and applies them on the
 * handler's thread. Nothing is done once the fragment is no longer added. The shared state is the
 * "point" string in owner.prefs and the owner.points field. The stored string holds the count,
 * while points holds the number the counter last animated to. So each update starts the counter
 * from points and only then assigns the new value. Other codes hide loadingView, show the server's
 * "msg", or continue a payment.
 */
package com.prisaria.muzhi.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prisaria.muzhi.R;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.security.PayResult;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.Constants;
import com.prisaria.muzhi.util.DataUtil;
import com.prisaria.muzhi.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

class ResultHandler extends Handler {
    final HeartZoneFragment owner;

    ResultHandler(HeartZoneFragment owner) {
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        // Messages that arrive while the fragment is detached are dropped, payment results
        // included.
        if (this.owner.isAdded()) {
            switch (message.what) {
                // Adds one to the stored point count, where a value that can't be parsed counts as
                // 0. For example, "4" becomes "5", and if points was 4 the counter runs from 4 to
                // 5.
                case 1:
                    String point = "" + (
                            DataUtil.parseIntOrDefault(
                                    this.owner.prefs.getString("point", "0"),
                                    0) + 1);
                    // The prefs object reflects this commit at once, so the re-reads below get the
                    // new count.
                    this.owner.prefs.edit().putString("point", point).commit();
                    AppUtils.startCounter(this.owner.pointCounter, this.owner.points,
                            DataUtil.parseIntOrDefault(
                                    this.owner.prefs.getString("point", "0"),
                                    0));
                    this.owner.points = DataUtil.parseIntOrDefault(
                            this.owner.prefs.getString(
                                    "point", "0"), 0);
                    UiUtil.showToastTip(this.owner.getActivity(), message.getData().getString(
                            "msg"));
                    MobclickAgent.onEvent(this.owner.getActivity(), "heart_zone_add_one_success");
                    return;
                case 2:
                    UiUtil.showToastMessage(this.owner.getActivity(), message.getData().getString(
                            "msg"));
                    return;
                case 3:
                    AppUtils.fadeOut(this.owner.loadingView);

                    // The tip shows only when the message asks for it and the server's count is
                    // higher than the stored one. That is why the comparison must run before the
                    // commit below. For example, a stored 5 and a server 15 show the tip.
                    point = message.getData().getString("point");
                    if (message.getData().getBoolean("isToCharge", false) &&
                            DataUtil.parseIntOrDefault(point,
                                    0) > DataUtil.parseIntOrDefault(
                            this.owner.prefs.getString("point", "0"), 0)) {
                        UiUtil.showToastTip(this.owner.getActivity(), this.owner.getActivity()
                                .getString(R.string.charge_success));
                    }

                    // The server's count replaces the stored one as it is, even when it is lower.
                    this.owner.prefs.edit().putString("point", point).commit();
                    Log.d(AppConfig.LOG_TAG, "get point success---" + point);
                    AppUtils.startCounter(this.owner.pointCounter, this.owner.points,
                            DataUtil.parseIntOrDefault(point, 0));
                    this.owner.points =
                            DataUtil.parseIntOrDefault(point, 0);
                    return;
                case 4:
                    AppUtils.fadeOut(this.owner.loadingView);

                    UiUtil.showToastMessage(this.owner.getActivity(), message.getData().getString(
                            "msg"));
                    return;
                case 5:
                    AppUtils.fadeOut(this.owner.loadingView);

                    // A successful comment adds three points and marks the comment done in the
                    // same commit. For example, a stored 7 becomes 10.
                    point = "" + (
                            DataUtil.parseIntOrDefault(
                                    this.owner.prefs.getString("point", "0"),
                                    0) + 3);
                    this.owner.prefs.edit().putString("point", point).putBoolean(
                                    Constants.IS_COMMENT_PREF, true)
                            .commit();
                    this.owner.hideCommentViews();
                    AppUtils.startCounter(this.owner.pointCounter, this.owner.points,
                            DataUtil.parseIntOrDefault(
                                    this.owner.prefs.getString("point", "0"),
                                    0));
                    this.owner.points = DataUtil.parseIntOrDefault(
                            this.owner.prefs.getString(
                                    "point", "0"), 0);
                    UiUtil.showToastTip(this.owner.getActivity(), this.owner.getResources()
                            .getString(R.string.comment_success));
                    MobclickAgent.onEvent(this.owner.getActivity(), "heart_zone_comment_add_success");

                    return;
                case 6:
                    AppUtils.fadeOut(this.owner.loadingView);

                    // Marks the comment done without adding points, so the comment views are
                    // hidden just as in case 5.
                    this.owner.prefs.edit().putBoolean(Constants.IS_COMMENT_PREF, true)
                            .commit();
                    this.owner.hideCommentViews();
                    UiUtil.showToastMessage(this.owner.getActivity(), message.getData().getString(
                            "msg"));
                    return;
                case 9:
                    try{
                        AppUtils.fadeOut(this.owner.loadingView);

                        // Any exception while continuing the order is printed, and the message is
                        // otherwise ignored.
                        this.owner.updateOrderSelection(this.owner.outTradeNo, this.owner.selectedWay);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return;
                case 10:
                    AppUtils.fadeOut(this.owner.loadingView);

                    UiUtil.showToastMessage(this.owner.getActivity(), message.getData().getString(
                            "msg"));
                    return;
                case 11:
                    // message.obj carries PayTask's raw result string. Only the exact statuses
                    // 9000 and 8000 get tips. Any other status, including null, shows the failure
                    // message.
                    PayResult payResult = new PayResult((String) message.obj);
                    payResult.parse();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        UiUtil.showToastTip(this.owner.getActivity(), "支付成功");
                        return;
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        UiUtil.showToastTip(this.owner.getActivity(), "支付结果确认中");
                        return;
                    } else {
                        UiUtil.showToastMessage(this.owner.getActivity(), "支付失败");
                        return;
                    }
                case 13:
                    // prepayid is passed straight to payWithWeChat, and loadingView is not hidden
                    // in this case.
                    String prepayid = message.getData().getString("prepayid");
                    Log.d(AppConfig.LOG_TAG, "get wx order success-->" + prepayid);
                    this.owner.payWithWeChat(prepayid);
                    return;
                case 14:
                    AppUtils.fadeOut(this.owner.loadingView);
                    UiUtil.showToastMessage(this.owner.getActivity(), message.getData().getString(
                            "msg"));
                    return;

                // RequestTask and WxOrderTask post this code when a request or its reply fails. It
                // only hides loadingView.
                case 9999:
                    AppUtils.fadeOut(this.owner.loadingView);

                    break;
                default:
                    return;
            }
        }
    }
}
