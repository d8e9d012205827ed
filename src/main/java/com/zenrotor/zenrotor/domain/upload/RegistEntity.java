/*
 * Carries a registration or password change. The constructor fixes mobile, the passwords and the
 * code, which have no setters. The three third-party values stay null unless set afterwards.
 */
package com.zenrotor.zenrotor.domain.upload;

/**
 * 注册、修改密码上传的实体。第三方登录后注册时还带上第三方的 type_uid、oauth_token、type。
 */
public class RegistEntity {

	private String mobile;
	/**
	 * The class does no hashing; whatever the caller passes is sent as is.
	 */
	private String password;
	/**
	 * 确认密码（MD5）
	 */
	private String repassword;
	private String code;
	/**
	 * Null unless set. Together with oauth_token and type it mirrors ThreeBean's three keys.
	 */
	private String type_uid;
	private String oauth_token;
	private String type;

	/**
	 * 注册、修改密码：带上用户输入的验证码，由服务器核对
	 */
	public RegistEntity(String mobile, String password, String repassword, String code) {
		this.mobile = mobile;
		this.password = password;
		this.repassword = repassword;
		this.code = code;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getRepassword() {
		return repassword;
	}

	public String getCode() {
		return code;
	}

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
