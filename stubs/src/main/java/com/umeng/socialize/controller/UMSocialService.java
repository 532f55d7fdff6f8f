// Stand-in for UMeng social's service (com.umeng.socialize.controller.UMSocialService). Sign-in
// is not rebuilt: doOauthVerify completes at once with an identity of the stand-in's own, stable
// per platform ("weibo-standin-1", "qq-standin-1"), and getPlatformInfo answers with that
// account's profile. openShare shares nothing and tells the registered share listeners it
// succeeded. Every answer arrives on the main looper, as the SDK's do after their requests.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	static final int OK = 200;

	private final SocializeEntity entity = new SocializeEntity();
	private final SocializeConfig config = new SocializeConfig();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String shareContent;

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	// nothing is shared, so the image is not kept
	public void setShareMedia(UMImage media) {
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		mainHandler.post(new AuthAnswer(listener, platform));
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		mainHandler.post(new PlatformInfoAnswer(listener, platform));
	}

	public void follow(Context context, SHARE_MEDIA platform, SocializeListeners.MulStatusListener listener, String... uids) {
		// The platform and uids are not read, and 200 always follows; the SDK sends a follow of
		// those accounts to that platform.
		mainHandler.post(new FollowAnswer(listener, entity));
	}

	/** The SDK shows its share board here; the stand-in shares at once to Weibo. */
	public void openShare(Activity activity, boolean closeAfterShare) {
		mainHandler.post(new ShareAnswer(config.getShareListeners(), SHARE_MEDIA.SINA, entity));
	}

	/** Test hook: the text set by setShareContent, or null. */
	public String getShareContentForTest() {
		return shareContent;
	}

	static String uidFor(SHARE_MEDIA platform) {
		return platform == SHARE_MEDIA.QQ ? "qq-standin-1" : "weibo-standin-1";
	}
}
