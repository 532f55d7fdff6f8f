package com.prisaria.muzhi.bean;

/**
 * A user as the server sends it. The list replies (AppUtils.parseUserList, contacts, same province)
 * fill name with "uid", email with "username", weibo with "avatar", address with "sex", education
 * with "description", school with "school", remark with "type", maritalStatus with "point"; a full
 * profile (AppUtils.parseProfile) fills the other fields as well.
 */
public class UserProfile {

	private String userId;

	private String name;

	private String phone;

	private String address;

	private String email;

	private String weibo;

	private String maritalStatus;

	private String ethnicity;

	private String nationality;

	private String qq;

	private String wechat;

	private String hobby;

	private String school;

	private String company;

	private String industry;

	private String city;

	private String avatar;

	private String background;

	private String education;

	private String lookingFor;

	private String nickname;

	private String mobile;

	private Span[] photos;

	private String remark;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public void setEthnicity(String ethnicity) {
		this.ethnicity = ethnicity;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setLookingFor(String lookingFor) {
		this.lookingFor = lookingFor;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhotos(Span[] photos) {
		this.photos = photos;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
