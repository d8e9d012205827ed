/*
 * Carries the three values sent to check a third-party login. RegistEntity has the same three
 * keys, type_uid, oauth_token and type, for registering after such a login.
 */
package com.zenrotor.zenrotor.domain.json;

/**
 * 第三方登录验证上传的实体：第三方用户id、授权token、平台（QQ/SINA）
 */
public class ThreeBean {

	private String type_uid;
	private String oauth_token;
	private String type;

	public String getType_uid() {
		return type_uid;
	}

	public void setType_uid(String type_uid) {
		this.type_uid = type_uid;
	}

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
