// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.Tencent): QQ sign-in itself goes
// through the UMeng social stand-in, so there is no QQ session here for logout to end.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void logout(Context context) {
	}
}
