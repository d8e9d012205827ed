/*
 * Carries the values sent to log in: mobile, password and where the device was located, with
 * latitude and longitude as doubles.
 */
package com.zenrotor.zenrotor.domain.upload;

/**
 * 登录上传的实体：手机号、密码（MD5）和定位得到的省市区、经纬度
 */
public class LoginEntity {

	private String mobile;
	private String password;
	/**
	 * Field and getter are both spelled provice, so a field- or getter-based JSON mapping sends
	 * that key. Renaming either one changes the key.
	 */
	private String provice;
	private String city;
	private String district;
	/**
	 * Left at the default 0.0 when no location is set, which is a real coordinate rather than an
	 * absent one.
	 */
	private double lat;
	private double lng;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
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

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

}
