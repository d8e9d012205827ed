/*
 * Mutable holder for one location fix: coordinates as doubles plus province, city and district
 * names, each set through its own setter.
 */
package com.zenrotor.zenrotor.domain;

/**
 * 定位结果：经纬度和省（provice）、市、区。地址解析不出时省市区为null。
 */
public class Latlng {

	/**
	 * Defaults to 0.0 until set, so an unset fix reads as 0,0 rather than as missing.
	 */
	private double latitude;
	private double longitude;
	private String provice;
	private String city;
	private String district;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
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

}
