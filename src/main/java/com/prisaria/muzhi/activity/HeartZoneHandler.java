/*
 * Applies the codes posted by the HeartZone worker tasks on the Looper of the thread that created
 * this handler. It shows toasts for server messages, updates the point balance and its animated
 * counter, stores comment-reward state, and runs the WeChat and Alipay payment steps. The balance
 * lives in two places: as a string under "point" in zone.prefs and as the int zone.points that the
 * counter animates from. Each point update writes prefs first, then animates from zone.points to
 * the new value, then syncs zone.points. A stored value that cannot be parsed counts as 0.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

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

class HeartZoneHandler extends Handler {
    final HeartZoneFragment zone;
    HeartZoneHandler(HeartZoneFragment zone){
        this.zone = zone;
    }
    @Override
    public void handleMessage(Message msg) {
        // This runs for every code, including codes with no case such as 9999, so any reply from a
        // task hides the loading view.
        AppUtils.fadeOut(zone.loadingView);
        switch (msg.what) {
            case 13:
                String prepayid = msg.getData().getString("prepayid");
                // Code 13 comes from HeartZonePrepayTask with the prepay id; the WeChat payment is
                // started from here.
                zone.payWithWeChat(prepayid);
                break;
            case 14:
                UiUtil.showToastMessageWithDuration(zone.getActivity(), msg.getData().getString("msg"),zone.containerId);
                break;
            case 1:
                // Adds one point to the stored string, e.g. "7" becomes "8". commit writes
                // synchronously, so the reads below already see "8".
                zone.prefs.edit().putString("point", "" + (DataUtil.parseIntOrDefault(zone.prefs.getString("point", "0"), 0) + 1)).commit();
                // The counter must read the old points before the next line overwrites it, so
                // it animates old to new.
                AppUtils.startCounter(zone.pointCounter, zone.points, DataUtil.parseIntOrDefault(zone.prefs.getString("point", "0"),0));
                zone.points = DataUtil.parseIntOrDefault(zone.prefs.getString("point", "0"),0);
                UiUtil.showToastTipWithDuration(zone.getActivity(), msg.getData().getString("msg"),zone.containerId);
                MobclickAgent.onEvent(zone.getActivity(), "heart_zone_add_one_success");
                break;
            case 9:
                try{
                    AppUtils.fadeOut(zone.loadingView);
                    // Trade creation succeeded. Exceptions from updateOrderSelection are caught so the
                    // handler keeps running.
                    zone.updateOrderSelection(zone.outTradeNo,zone.selectedWay);
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case 2:
                UiUtil.showToastMessageWithDuration(zone.getActivity(), msg.getData().getString("msg"), zone.containerId);
                break;
            case 3:
                // Code 3 comes from HeartZonePointTask with the server's point string and whether
                // a charge triggered the refresh.
                String point = msg.getData().getString("point");
                //充值后新的心大于旧的心，给出提示
                if(msg.getData().getBoolean("isToCharge", false) && DataUtil.parseIntOrDefault(point,0) > DataUtil.parseIntOrDefault(zone.prefs.getString("point", "0"),0)){
                    UiUtil.showToastTipWithDuration(zone.getActivity(), zone.getString(R.string.charge_success), zone.containerId);
                }
                // The comparison above must run before this write. E.g. with "20" stored, server
                // "50" and isToCharge true, charge_success is shown, then "50" is stored and the
                // counter runs from zone.points to 50.
                zone.prefs.edit().putString("point", point).commit();
                Log.d(AppConfig.LOG_TAG, "get point success---"+point);
                AppUtils.startCounter(zone.pointCounter, zone.points, DataUtil.parseIntOrDefault(point,0));
                zone.points = DataUtil.parseIntOrDefault(point,0);
                break;
            case 4:
                UiUtil.showToastMessageWithDuration(zone.getActivity(), msg.getData().getString("msg"), zone.containerId);
                break;
            case 5:
                // Adds three points and sets IS_COMMENT_PREF in one commit: "10" -> "13".
                zone.prefs.edit().putString("point", "" + (DataUtil.parseIntOrDefault(zone.prefs.getString("point", "0"), 0) + 3)).putBoolean(Constants.IS_COMMENT_PREF, true).commit();
                zone.hideCommentViews();
                // The counter animates from the old zone.points to the committed total, e.g. 10 to
                // 13, before zone.points catches up.
                AppUtils.startCounter(zone.pointCounter, zone.points, DataUtil.parseIntOrDefault(zone.prefs.getString("point", "0"),0));
                zone.points = DataUtil.parseIntOrDefault(zone.prefs.getString("point", "0"),0);
                UiUtil.showToastTipWithDuration(zone.getActivity(), zone.getResources().getString(R.string.comment_success), zone.containerId);
                MobclickAgent.onEvent(zone.getActivity(), "heart_zone_comment_add_success");
                break;
            case 6:
                // A failed comment still sets IS_COMMENT_PREF and hides the reward views, the
                // same as success.
                zone.prefs.edit().putBoolean(Constants.IS_COMMENT_PREF, true).commit();
                zone.hideCommentViews();
                UiUtil.showToastMessageWithDuration(zone.getActivity(), msg.getData().getString("msg"),zone.containerId);
                break;
            case 10:
                AppUtils.fadeOut(zone.loadingView);
                UiUtil.showToastMessageWithDuration(zone.getActivity(), msg.getData().getString("msg"),zone.containerId);
                break;
            case 11:
                // msg.obj holds the raw string posted by HeartZoneAlipayTask. PayResult extracts
                // from it the status code compared below.
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    UiUtil.showToastTipWithDuration(zone.getActivity(), "支付成功", zone.containerId);
                } else {
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(resultStatus, "8000")) {
                        UiUtil.showToastTipWithDuration(zone.getActivity(), "支付结果确认中", zone.containerId);
                    } else {
                        // 其他值判断为支付失败
                        UiUtil.showToastMessageWithDuration(zone.getActivity(), "支付失败", zone.containerId);
                    }
                }
                break;
        }
    }
}
