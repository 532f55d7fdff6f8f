/*
 * Receives the result of a WeChat pay request: onCreate hands its launch Intent to the WeChat API.
 * The API calls back onResp on this activity, which shows a toast and closes.
 */
package com.prisaria.muzhi.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.UiUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat hands the outcome of a pay request to this activity: errCode 0 means paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API is built with the app's WeChat id. handleIntent dispatches to onReq or onResp on
		// this activity, so without this call no result arrives.
		WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Any errCode other than 0 shows the second text. The activity finishes right after the
		// toast, so it closes as soon as it has shown the result.
		UiUtil.showToastTip(this, resp.errCode == 0 ? "支付成功" : "支付失败");
		finish();
	}
}
