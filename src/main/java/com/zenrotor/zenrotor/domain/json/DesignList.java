/*
 * Plain string holder for one design request; numeric fields such as area and time are strings
 * too.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 首页最新的免费设计申请 (api/design/lists).
 * sex is "0" for 先生, anything else 女士; create_time is in Unix seconds.
 */
public class DesignList {

	private String name;
	private String sex;
	private String address;
	/** 需求/备注 */
	private String remand;
	private String house_style;
	/**
	 * Kept as text, so an area such as "120" needs parsing before any arithmetic.
	 */
	private String area;
	/** Unix秒 */
	private String create_time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemand() {
		return remand;
	}

	public void setRemand(String remand) {
		this.remand = remand;
	}

	public String getHouse_style() {
		return house_style;
	}

	public void setHouse_style(String house_style) {
		this.house_style = house_style;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCreate_time() {
		// Multiply by 1000 for milliseconds: "1500000000" becomes 1500000000000 ms.
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
