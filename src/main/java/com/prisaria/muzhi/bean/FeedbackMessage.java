/*
 * A plain holder for one message of the feedback conversation, filled either from the server reply
 * or locally by FeedbackHandler after a send.
 */
package com.prisaria.muzhi.bean;

/**
 * One feedback message (AppUtils.parseMessage), field by field the reply's "add_time", "content",
 * "fid", "from_uid" and "to_uid".
 */
public class FeedbackMessage {

	private String addTime;

	private String content;

	private String fid;

	/**
	 * For a message just sent, FeedbackHandler sets fromUid to the user's own uid and toUid to
	 * "0".
	 */
	private String fromUid;

	private String toUid;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public void setToUid(String toUid) {
		this.toUid = toUid;
	}
}
