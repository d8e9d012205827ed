/*
 * Holds the one mobile number sent when asking for a code, with no logic.
 */
package com.zenrotor.zenrotor.domain.upload;

/**
 * 获取验证码上传的实体：手机号
 */
public class VerifyCode {

	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
