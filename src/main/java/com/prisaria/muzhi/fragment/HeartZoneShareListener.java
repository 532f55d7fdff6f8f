/*
 * Listens on the share service that HeartZoneFragment sets up and later unregisters in onDestroy.
 * Any code other than 200 earns nothing, and onStart does nothing.
 */
package com.prisaria.muzhi.fragment;

import com.prisaria.muzhi.activity.HeartZoneShareTask;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * A share of the heart zone reported with code 200 earns one heart through app/share.
 */
class HeartZoneShareListener implements SocializeListeners.SnsPostListener {
	final HeartZoneFragment owner;

	HeartZoneShareListener(HeartZoneFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		if (eCode == 200) {
			new Thread(new HeartZoneShareTask(owner)).start();
		}
	}
}
