/*
 * Holds the mobile number parsed from a reply, kept as text as sent.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 客服电话 (api/sm/service_mobile)
 */
public class KefuBean {

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
