// Stand-in for UMeng social's single-sign-on handler (com.umeng.socialize.sso.UMSsoHandler).
// Sign-in completes inside the stand-in service, so no sign-on activity is ever started and
// authorizeCallBack has nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
	final int requestCode;

	UMSsoHandler(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
