// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). Payment is not
// rebuilt: pay() always answers "cancelled" (resultStatus 6001), unless a test has set the next
// answer with setNextResultForTest, e.g. "resultStatus={9000};memo={};result={...}".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

	private static String nextResult;
	private static String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** Blocks in the SDK until the payment flow ends; here it answers at once. */
	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			// Opens no payment screen, unlike Alipay, whose pay shows one and waits for the user.
			String result = nextResult != null ? nextResult : CANCELLED;
			nextResult = null;
			return result;
		}
	}

	/** Test hook: the raw result the next pay() returns (once); null = cancelled. */
	public static synchronized void setNextResultForTest(String result) {
		nextResult = result;
	}

	/** Test hook: the order string of the last pay() call, or null. */
	public static synchronized String getLastOrderInfoForTest() {
		return lastOrderInfo;
	}
}
