package com.prisaria.muzhi.bean;

/**
 * One question. headline is its "qid" ("" while the server has not stored it yet), subtitle its
 * "title", body its "tips"; answer is the answer shown under it, selected marks a question just
 * added on this device.
 */
public class Notice {

	private String headline;

	private String subtitle;

	private String body;

	private String answer;

	private boolean selected;

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
