package com.prisaria.muzhi.bean;

/**
 * One feedback message (AppUtils.parseMessage): remark is "add_time", address is "content", name
 * is "fid", phone is "from_uid", email is "to_uid".
 */
public class ContactInfo {

	private String remark;

	private String address;

	private String name;

	private String phone;

	private String email;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
