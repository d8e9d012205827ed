package com.zenrotor.zenrotor.domain.json;

/**
 * 精品案例筛选的二级属性 (api/category/casecatepro?catid=).
 * catid is the first-level category, id the property; Menu_Two_Frgment sends "catid-id".
 */
public class CaseShowMenu2Bean {

	private String id;
	private String catid;
	private String property_value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getProperty_value() {
		return property_value;
	}

	public void setProperty_value(String property_value) {
		this.property_value = property_value;
	}
}
