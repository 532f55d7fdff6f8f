// Stand-in for the Rong IM SDK (io.rong.imkit.model.UIConversation): one row of the conversation list.
package io.rong.imkit.model;

public class UIConversation {
	private final String targetId;
	private final String title;
	private final String content;
	private final int unreadCount;

	public UIConversation(String targetId, String title, String content, int unreadCount) {
		this.targetId = targetId;
		this.title = title;
		this.content = content;
		this.unreadCount = unreadCount;
	}

	public String getTargetId() {
		return targetId;
	}

	/** The user's name from the app's user info provider, else the target id. */
	public String getUIConversationTitle() {
		return title;
	}

	/** One-line text of the latest message. */
	public String getConversationContent() {
		return content;
	}

	public int getUnReadMessageCount() {
		return unreadCount;
	}
}
