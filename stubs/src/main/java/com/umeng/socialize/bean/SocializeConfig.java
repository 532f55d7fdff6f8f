// Stand-in for UMeng social's settings object (com.umeng.socialize.bean.SocializeConfig), as
// returned by UMSocialService.getConfig(): the sign-on handlers by request code (shared by every
// service, as addToSocialSDK registers them globally) and this service's share listeners.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocializeConfig {

	private static final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<Integer, UMSsoHandler>();
	private final List<SocializeListeners.SnsPostListener> shareListeners = new ArrayList<SocializeListeners.SnsPostListener>();

	public static synchronized void addSsoHandler(UMSsoHandler handler) {
		ssoHandlers.put(handler.getRequestCode(), handler);
	}

	public void setSsoHandler(UMSsoHandler handler) {
		addSsoHandler(handler);
	}

	/** The handler registered for this activity request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		synchronized (SocializeConfig.class) {
			return ssoHandlers.get(requestCode);
		}
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		if (!shareListeners.contains(listener)) {
			shareListeners.add(listener);
		}
	}

	public void unregisterLisreners(SocializeListeners.SnsPostListener listener) {
		shareListeners.remove(listener);
	}

	/** The share listeners now registered, in registration order. */
	public List<SocializeListeners.SnsPostListener> getShareListeners() {
		return new ArrayList<SocializeListeners.SnsPostListener>(shareListeners);
	}
}
