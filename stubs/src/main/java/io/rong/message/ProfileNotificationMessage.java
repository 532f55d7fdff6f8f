// Stand-in for the Rong IM SDK (io.rong.message.ProfileNotificationMessage): a notification message carrying one text (extra).
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class ProfileNotificationMessage extends RongIMClient.MessageContent {
	private final String extra;

	private ProfileNotificationMessage(String extra) {
		super("RC:ProfileNtf");
		this.extra = extra;
	}

	public static ProfileNotificationMessage obtain(String extra) {
		return new ProfileNotificationMessage(extra);
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public byte[] encode() {
		return json("extra", extra);
	}
}
