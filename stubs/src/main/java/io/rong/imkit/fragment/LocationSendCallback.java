// Part of the Rong IM SDK stand-in (no Rong class): sends the location that the app's location screen picked.
package io.rong.imkit.fragment;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

class LocationSendCallback implements RongIM.LocationProvider.LocationCallback {
	final ConversationFragment fragment;

	LocationSendCallback(ConversationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(LocationMessage message) {
		fragment.send(message);
	}

	@Override
	public void onFailure(String message) {
	}
}
