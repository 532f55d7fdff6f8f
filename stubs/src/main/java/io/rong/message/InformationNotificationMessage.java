// Stand-in for the Rong IM SDK (io.rong.message.InformationNotificationMessage): a notification message carrying one text (message).
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class InformationNotificationMessage extends RongIMClient.MessageContent {
	private final String message;

	private InformationNotificationMessage(String message) {
		super("RC:InfoNtf");
		this.message = message;
	}

	public static InformationNotificationMessage obtain(String message) {
		return new InformationNotificationMessage(message);
	}

	public String getMessage() {
		return message;
	}

	@Override
	public byte[] encode() {
		return json("message", message);
	}
}
