// Stand-in for the Rong IM SDK (io.rong.message.ContactNotificationMessage): a notification message carrying one text (message).
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class ContactNotificationMessage extends RongIMClient.MessageContent {
	private final String message;

	private ContactNotificationMessage(String message) {
		super("RC:ContactNtf");
		this.message = message;
	}

	/**
	 * Unlike this one-argument factory, the SDK's also takes an operation and the source and
	 * target user ids.
	 */
	public static ContactNotificationMessage obtain(String message) {
		return new ContactNotificationMessage(message);
	}

	public String getMessage() {
		return message;
	}

	@Override
	public byte[] encode() {
		return json("message", message);
	}
}
