// Stand-in for the Rong IM SDK (io.rong.message.RichContentMessage): a rich (image and text) message; only its text is kept.
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class RichContentMessage extends RongIMClient.MessageContent {
	private final String content;

	private RichContentMessage(String content) {
		super("RC:ImgTextMsg");
		this.content = content;
	}

	public static RichContentMessage obtain(String content) {
		return new RichContentMessage(content);
	}

	public String getContent() {
		return content;
	}

	@Override
	public byte[] encode() {
		return json("content", content);
	}
}
