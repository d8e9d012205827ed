/*
 * Every method reads and writes one private preferences file through a shared instance that
 * getInstance creates on first use. Writes use commit, so they finish on the calling thread before
 * the method returns. Objects are looked up by their full class name, so saveObject, getObject and
 * cleanUserData only meet when they use the same concrete class.
 */
package com.zenrotor.zenrotor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 本地存储（SharedPreferences）：设置开关、登录用的手机号和密码、整个保存的对象（如User）。
 * 对象以 fastjson 的 JSON 串保存，键为对象的类名；getObject 在每次网络请求时都会调用，
 * 只是读出一个串再解析，没有其它开销。
 */
public class PreferenceUtils {

	private static final String NAME = "zenrotor";
	private static final String USER_NAME = "user_name";
	private static final String PASSWORD = "password";

	private static PreferenceUtils instance;

	private final Context context;
	private final SharedPreferences preferences;

	private PreferenceUtils(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 取应用级的实例（应用换了就重建，不会抓着旧的Context）
	 */
	public static synchronized PreferenceUtils getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new PreferenceUtils(application);
		}
		return instance;
	}

	/**
	 * 设置开关，没存过时为false
	 */
	public boolean isSetting(String key) {
		return preferences.getBoolean(key, false);
	}

	public void setSetting(String key, boolean value) {
		// commit writes synchronously, and its boolean result is ignored here.
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存登录用的手机号和（明文）密码，供登录页回填
	 */
	public void saveUserName(String userName, String password) {
		preferences.edit().putString(USER_NAME, userName).putString(PASSWORD, password).commit();
	}

	/** 上次保存的手机号，没有时为"" */
	public String getUserName() {
		return preferences.getString(USER_NAME, "");
	}

	/** 上次保存的密码，没有时为"" */
	public String getPassword() {
		return preferences.getString(PASSWORD, "");
	}

	/**
	 * 整个保存一个对象（键为它的类名），成功写入时返回true
	 */
	public boolean saveObject(Object object) {
		// The key comes from the runtime class, so a subclass instance is stored under its own
		// name and getObject with the base class will not find it. A second save of the same class
		// replaces the first.
		return preferences.edit().putString(object.getClass().getName(), JSON.toJSONString(object)).commit();
	}

	/**
	 * 读出保存的该类对象，没有时为null
	 */
	public Object getObject(Class<?> c) {
		String json = preferences.getString(c.getName(), null);
		if (json == null) {
			return null;
		}
		// The result is typed as Object, so callers cast it to c themselves.
		return JSON.parseObject(json, c);
	}

	/**
	 * 删除保存的该类对象（手机号和密码保留）
	 */
	public void cleanUserData(Class<?> c) {
		preferences.edit().remove(c.getName()).commit();
	}
}
