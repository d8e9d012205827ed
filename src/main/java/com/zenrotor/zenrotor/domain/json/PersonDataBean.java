/*
 * Carries the profile fields sent to save the user. These are the same as MyInfoBean's without
 * head, which HeadBean sends separately.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * Body that saves the user's profile.
 */
public class PersonDataBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//用户id
	private String nickname;//昵称
	private String mobile;//手机号码
	private String address;//地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
