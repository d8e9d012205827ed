package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 收货地址. It travels to AddAddressActivity in the "bean" extra. province, city and district hold
 * the region ids; province_, city_ and district_ their names. is_default is "1" for the default
 * address, "0" otherwise.
 */
public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//收货地址id
	private String username;//收货人
	private String mobile;//手机号码
	private String address;//详细地址
	private String postid;//邮政编码
	private String province;//省id
	private String city;//市id
	private String district;//区id
	private String province_;//省名
	private String city_;//市名
	private String district_;//区名
	private String is_default;//是否默认地址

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

	public String getProvince_() {
		return province_;
	}

	public void setProvince_(String province_) {
		this.province_ = province_;
	}

	public String getCity_() {
		return city_;
	}

	public void setCity_(String city_) {
		this.city_ = city_;
	}

	public String getDistrict_() {
		return district_;
	}

	public void setDistrict_(String district_) {
		this.district_ = district_;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

}
