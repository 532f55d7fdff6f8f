// Part of the Rong IM SDK stand-in (no Rong class): the one-line text the kit views show for a message.
package io.rong.imkit.fragment;

import io.rong.imlib.RongIMClient;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

final class MessageText {
	private MessageText() {
	}

	static String of(RongIMClient.MessageContent content) {
		if (content == null) {
			return "";
		} else if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		} else if (content instanceof VoiceMessage) {
			return "[语音]";
		} else if (content instanceof LocationMessage) {
			return "[位置] " + ((LocationMessage) content).getPoi();
		} else if (content instanceof RichContentMessage) {
			return ((RichContentMessage) content).getContent();
		}
		return "[通知]";
	}
}
