/*
 * Passes a prepared order string to the Alipay SDK's PayTask and forwards the raw result string to
 * zone.handler as message 11. HeartZoneHandler then parses that string with PayResult.
 */
package com.prisaria.muzhi.activity;

import com.prisaria.muzhi.fragment.HeartZoneFragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在子线程中调用支付宝支付，结果交给handler处理
 */
class HeartZoneAlipayTask implements Runnable {
    final HeartZoneFragment zone;
    final String payOrder;
    HeartZoneAlipayTask(HeartZoneFragment zone, String payOrder){
        this.zone = zone;
        this.payOrder = payOrder;
    }
    @Override
    public void run() {
        //构造PayTask对象
        PayTask alipay = new PayTask(zone.getActivity());
        //调用支付接口
        String result = alipay.pay(payOrder);
        // The result travels in obj rather than a Bundle. sendMessage sets the target handler on
        // this newly constructed Message.
        Message msg = new Message();
        msg.what = 11;
        msg.obj = result;
        zone.handler.sendMessage(msg);
    }
}
