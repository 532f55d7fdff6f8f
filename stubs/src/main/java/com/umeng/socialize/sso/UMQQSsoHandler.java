// Stand-in for UMeng social's QQ sign-on handler (com.umeng.socialize.sso.UMQQSsoHandler).
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(5658);
	}

	public void addToSocialSDK() {
		SocializeConfig.addSsoHandler(this);
	}

	// the stand-in keeps no QQ session to clear
	public void cleanQQCache() {
	}
}
