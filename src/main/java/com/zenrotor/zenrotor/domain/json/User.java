/*
 * Holds just the id and mobile. It has no logic of its own, and being Serializable lets the whole
 * object be written out and read back.
 */
package com.zenrotor.zenrotor.domain.json;

import java.io.Serializable;

/**
 * 登录用户（登录、第三方登录返回的data），整个保存在本地；id非空即为已登录
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String mobile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
