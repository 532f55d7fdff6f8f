// Stand-in for the WeChat SDK (com.tencent.mm.sdk): a WeChat pay request for a prepay id.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String prepayId;
}
