/*
 * A plain holder for one row of a match list; it does no parsing itself and only keeps what the
 * reply parsing hands to its setters.
 */
package com.prisaria.muzhi.bean;

/**
 * One person row of a match list. Filled from the match replies: avatar is "toavatar" or
 * "fromavatar", then "dateline", "dealdate", "dealtype" and "isanswer" (1 = answered), uid is the
 * other user's uid ("touid" or "fromuid"), username the other user's name, isKnown is "is_known"
 * ("0" = not yet seen; "" when the reply has none).
 */
public class Match {

	private String avatar;

	private String dateline;

	private String dealDate;

	/**
	 * dealType and isAnswer are ints, so they read 0 until set.
	 */
	private int dealType;

	private int isAnswer;

	private String uid;

	private String username;

	/**
	 * Starts as "" rather than null, so a row whose reply has no "is_known" can still be compared
	 * with equals without a null check.
	 */
	private String isKnown = "";

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setDealDate(String dealDate) {
		this.dealDate = dealDate;
	}

	public int getDealType() {
		return dealType;
	}

	public void setDealType(int dealType) {
		this.dealType = dealType;
	}

	public int getIsAnswer() {
		return isAnswer;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIsKnown() {
		return isKnown;
	}

	public void setIsKnown(String isKnown) {
		this.isKnown = isKnown;
	}
}
