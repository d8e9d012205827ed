/*
 * Carries one store parsed from a reply. The location is split into province, city, district and
 * address, every value stays text, and the class is Serializable so a store can be passed whole to
 * another screen.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 门店
 * <p>
 * distance is in meters, as numeric text; img3d is the url of the store's 3D view.
 */
public class NearBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String province;
	private String city;
	private String district;
	private String address;
	private String owner;
	/**
	 * Text as sent. Open.OpenPhone only puts tel: in front of it, so it can take this value
	 * directly.
	 */
	private String telphone;
	private String img3d;
	/**
	 * May be null or empty, so check before reading an element.
	 */
	private String[] cover;
	/**
	 * Parse it before comparing or sorting, because as text "900" sorts after "1200". A value such
	 * as "1500" gives 1.5 through ArithHelper.div(1500, 1000).
	 */
	private String distance;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getImg3d() {
		return img3d;
	}

	public void setImg3d(String img3d) {
		this.img3d = img3d;
	}

	public String[] getCover() {
		return cover;
	}

	public void setCover(String[] cover) {
		this.cover = cover;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

}
