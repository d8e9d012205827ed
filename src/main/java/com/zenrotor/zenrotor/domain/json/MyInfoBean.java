/*
 * Carries the logged-in user's profile as parsed from the server. It is Serializable so it can be
 * handed on whole, every field is text, and a missing key leaves null.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * Profile of the logged-in user. head is the avatar's image address.
 */
public class MyInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * PersonDataBean carries the same id, nickname, mobile and address for saving, but has no
	 * head.
	 */
	private String id;//用户id
	private String head;//头像
	private String nickname;//昵称
	private String mobile;//手机号码
	private String address;//地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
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
