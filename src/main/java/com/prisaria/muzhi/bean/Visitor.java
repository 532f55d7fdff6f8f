/*
 * A plain holder for one visitor row; every field, even uid and dateline, is a String kept as the
 * reply gave it.
 */
package com.prisaria.muzhi.bean;

/**
 * One visitor (VisitorFragment), field by field the reply's "uid", "sex", "username", "avatar",
 * "is_known" ("0" = not yet seen) and "dateline".
 */
public class Visitor {

	private String uid;

	private String sex;

	private String username;

	private String avatar;

	/**
	 * Has no default, so it is null until set, unlike Match, which starts isKnown at "".
	 */
	private String isKnown;

	private String dateline;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIsKnown() {
		return isKnown;
	}

	public void setIsKnown(String isKnown) {
		this.isKnown = isKnown;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
}
