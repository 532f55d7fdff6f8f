/*
 * Sets up the next share on a UMeng share service: the text comes from weiboContent, the image is
 * attached, and a listener for the outcome is registered. Opening the share board is left to the
 * caller.
 */
package com.prisaria.muzhi.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * Prepares a share through the UMeng share service; the caller opens the share board with
 * service.openShare afterwards.
 */
public class ShareUtil {

	/**
	 * weiboContent is the text posted (it already carries url); url, content and title are the
	 * link, description and title of what is shared, for the boards that show them apart (the
	 * service here shares to Weibo only). listener hears the share's outcome; the callers
	 * unregister it when they go.
	 */
	public static void setShareContent(Activity activity, UMSocialService service,
			SocializeListeners.SnsPostListener listener, String url, String weiboContent,
			String content, String title, UMImage image) {
		service.setShareContent(weiboContent);
		service.setShareMedia(image);
		// The listener is registered on the service's config, so every call adds it again unless
		// the caller unregisters it.
		service.getConfig().registerListener(listener);
	}
}
