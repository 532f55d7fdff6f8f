/*
 * A plain holder for one question shown in the question lists, with no logic of its own.
 */
package com.prisaria.muzhi.bean;

/**
 * One question: qid, title and tips as the server sends them (qid is "" while the server has not
 * stored it yet); answer is the answer shown under it, selected marks a question just
 * added on this device.
 */
public class Question {

	/**
	 * MyQuestionAdapter's action callbacks receive this qid.
	 */
	private String qid;

	private String title;

	/**
	 * May be null or ""; MyQuestionAdapter shows "无" for both.
	 */
	private String tips;

	private String answer;

	private boolean selected;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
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
