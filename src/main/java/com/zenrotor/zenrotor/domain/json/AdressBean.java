package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * One province, city or district of the region picker. It is passed on in the "AdressBean" extra,
 * so it is Serializable.
 */
public class AdressBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;//地区id
	private String name;//地区名

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
