package com.zenrotor.zenrotor.helper;

import com.tencent.connect.UserInfo;

import java.util.HashMap;

/**
 * 关于SDK的模拟登录、注册（演示第三方登录整合过程）
 */
public interface OnLoginListener {

	/** 模拟登录到自己的服务器 */
	public boolean onSignin(String userAccount,
			HashMap<String, Object> userInfo);

	/**
	 * 模拟注册到自己的服务器
	 * 
	 * @param info
	 */
	public boolean onSignUp(UserInfo info);

}
