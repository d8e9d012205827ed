package com.zenrotor.zenrotor.domain.upload;

/**
 * 免费设计方案的申请, posted as JSON to api/design/update; the getters name the keys.
 * need goes out as remand, the key the design lists read back (DesignList, MyProjectBean);
 * sex is "0" for 男 and "1" for 女.
 */
public class FreeDesignEntity {

	private String mobile;
	private String name;
	/** 需求 */
	private String remand;
	/** 申请人的用户id (null when logged out) */
	private String uid;
	private String sex;
	private String house_style;
	private String area;

	public FreeDesignEntity(String phone, String name, String need, String uid) {
		this.mobile = phone;
		this.name = name;
		this.remand = need;
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getRemand() {
		return remand;
	}

	public String getUid() {
		return uid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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
}
