/*
 * Passes the order string to the Alipay SDK's PayTask.pay for the owner's activity. It then posts
 * the returned result string to the owner's handler as message 11, where ResultHandler checks its
 * status.
 */
package com.prisaria.muzhi.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {
    final String orderInfo;
    final HeartZoneFragment owner;

    AlipayTask(HeartZoneFragment owner, String orderInfo) {
        this.owner = owner;
        this.orderInfo = orderInfo;
    }

    public void run() {
        String result = new PayTask(this.owner.getActivity()).pay(this.orderInfo);
        Message message = new Message();
        message.what = 11;
        message.obj = result;
        this.owner.handler.sendMessage(message);
    }
}
