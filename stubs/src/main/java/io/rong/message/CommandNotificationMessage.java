// Stand-in for the Rong IM SDK (io.rong.message.CommandNotificationMessage): a notification message carrying one text (name).
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class CommandNotificationMessage extends RongIMClient.MessageContent {
	private final String name;

	private CommandNotificationMessage(String name) {
		super("RC:CmdNtf");
		this.name = name;
	}

	/**
	 * Unlike this factory, the SDK's also takes a data text that is sent beside the name.
	 */
	public static CommandNotificationMessage obtain(String name) {
		return new CommandNotificationMessage(name);
	}

	public String getName() {
		return name;
	}

	@Override
	public byte[] encode() {
		return json("name", name);
	}
}
