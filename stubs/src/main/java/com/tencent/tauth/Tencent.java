// Stand-in for the Tencent QQ Connect SDK (com.tencent.tauth.Tencent): QQ sign-in itself goes
// through the UMeng social stand-in; this object only remembers whether logout was called.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
	private boolean loggedOut;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void logout(Context context) {
		loggedOut = true;
	}

	/** Test hook: whether logout has been called on this instance. */
	public boolean isLoggedOutForTest() {
		return loggedOut;
	}
}
