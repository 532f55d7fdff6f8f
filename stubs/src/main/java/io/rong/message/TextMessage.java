// Stand-in for the Rong IM SDK (io.rong.message.TextMessage): a text message, encoded as {"content": ...}.
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class TextMessage extends RongIMClient.MessageContent {
	private final String content;

	private TextMessage(String content) {
		super("RC:TxtMsg");
		this.content = content;
	}

	public static TextMessage obtain(String text) {
		return new TextMessage(text);
	}

	public String getContent() {
		return content;
	}

	/** No push text is ever set here. */
	public String getPushContent() {
		return null;
	}

	@Override
	public byte[] encode() {
		return json("content", content);
	}
}
