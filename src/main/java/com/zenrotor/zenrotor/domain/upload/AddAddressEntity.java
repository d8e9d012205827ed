/*
 * Carries one delivery address sent to the server, Serializable so it can also be passed whole
 * between screens. The region is given as three ids rather than names, and every value stays text.
 */
package com.zenrotor.zenrotor.domain.upload;

import java.io.Serializable;

/**
 * Body that adds (id "0") or changes an address. province, city and district are region ids.
 */
public class AddAddressEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text, so the new-address value "0" and real ids share one field.
	 */
	private String id;//收货地址id
	private String username;//收货人
	/**
	 * Text, so a leading zero or plus sign survives.
	 */
	private String mobile;//手机号码
	private String address;//详细地址
	/**
	 * Text, so a postcode's leading zeros survive.
	 */
	private String postid;//邮政编码
	/**
	 * Province, city and district are each ids, so set them together from the same region choice.
	 */
	private String province;//省id
	private String city;//市id
	private String district;//区id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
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

	public String getPostid() {
		return postid;
	}

	public void setPostid(String postid) {
		this.postid = postid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

}
