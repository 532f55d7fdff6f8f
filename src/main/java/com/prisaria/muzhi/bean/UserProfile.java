/*
 * A plain holder for one user parsed from server replies, with no logic. Every field except photos
 * is a String, numbers included, so each value is kept exactly as the reply gave it. Only uid,
 * username, avatar, description and type have getters; the other fields are only ever set through
 * this class.
 */
package com.prisaria.muzhi.bean;

/**
 * A user as the server sends it. Each field holds the reply key of its name (selfJudge is
 * "self_judge", provinceId "province_id", lastDate "lastdate", sessionId "api_session_id"). The
 * list replies (AppUtils.parseUserList, contacts, same province) fill uid, sex, username,
 * avatar and description, with school and type or point; a full profile (AppUtils.parseProfile)
 * fills the others too.
 */
public class UserProfile {

	private String sessionId;

	private String uid;

	private String email;

	private String sex;

	private String username;

	private String avatar;

	/**
	 * Kept as the reply's text; no number conversion happens here.
	 */
	private String point;

	/**
	 * height and weight are text as well; no unit or range is checked.
	 */
	private String height;

	private String weight;

	/**
	 * Kept as the reply's text, with no date parsing.
	 */
	private String birthday;

	private String phone;

	private String qq;

	private String school;

	private String major;

	private String degree;

	private String wechat;

	private String selfJudge;

	private String requirement;

	private String description;

	private String provinceId;

	private String place;

	private String lastDate;

	/**
	 * The only field that is not a String; the array is stored as given, so later changes to its
	 * elements show through this object.
	 */
	private Photo[] photos;

	private String type;

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public void setPoint(String point) {
		this.point = point;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setSelfJudge(String selfJudge) {
		this.selfJudge = selfJudge;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public void setPhotos(Photo[] photos) {
		this.photos = photos;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
