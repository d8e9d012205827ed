/*
 * Parses the server's JSON envelope, an object with status, msg, data and sometimes page fields,
 * where status "1" means success and "0" failure. Most readers parse the envelope with org.json to
 * pull out fields, then hand the data string to fastjson to bind it to a bean class; some also
 * toast msg to the user. The list readers wrap the beans, plus a Page where present, in a
 * ResponseEntity. isObjectValid and getMethodName form a separate reflective check on a bean's
 * String getters, and getUser reads the cached User from preferences.
 */
package com.zenrotor.zenrotor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrotor.zenrotor.domain.json.Page;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.domain.json.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static final String SUCCESS = "1";
	public static final String FAILD = "0";
	
	/**
	 * Matched against Field.getGenericType().toString(), which renders the String type as this
	 * text.
	 */
	public static final String STRING = "class java.lang.String";

	public static final String STATUS = "status";
	public static final String MESSAGE = "msg";
	public static final String DATA = "data";
	public static final String PAGE = "page";

	/**
	 * Returns false as soon as any String field other than id and is_default reads null through
	 * its getter, or that getter cannot be found or called. Only fields declared on t's own class
	 * are checked, not inherited ones.
	 */
	public static <T> boolean isObjectValid(T t){
		Class<?> class_ = t.getClass();
		Field fields[] = class_.getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				String type = field.getGenericType().toString();
				if (STRING.equals(type) && !"id".equals(field.getName()) && !"is_default".equals(field.getName())) {
					try {
						Method method = class_.getDeclaredMethod(getMethodName(field.getName()));
						String result = (String) method.invoke(t);
						if (result == null) {
							return false;
						}
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
						return false;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						return false;
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
						return false;
					} catch (InvocationTargetException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Upper-cases the first char with ASCII arithmetic, e.g. "name" gives 'n'-'a'+'A' = 'N', so
	 * "getName"; this only holds when the name starts with a lowercase letter. Empty or null input
	 * gives null.
	 */
	public static String getMethodName(String field) {
		String result = null;
		if (!TextUtils.isEmpty(field)) {
			char chars[] = field.toCharArray();
			char begChar = chars[0];
			begChar = (char) (begChar - 'a' + 'A');
			chars[0] = begChar;
			result = "get" + new String(chars);
		}
		return result;
	}
	
	public static User getUser(Context context) {

		User user = null;
		// Falls back to an empty User rather than null, so callers need not check for null.
		if (PreferenceUtils.getInstance(context).getObject(User.class) != null)
			user = (User) PreferenceUtils.getInstance(context).getObject(
					User.class);
		else
			user = new User();

		return user;
	}

	/**
	 * Toasts msg in every case and parses data into tClass only when status is "1"; "0" or any
	 * other status returns null. A missing status or msg key throws JSONException.
	 */
	public static <T> T getData(Context context, String result, Class<T> tClass) throws JSONException {
		T t = null;

		JSONObject jsonObject = new JSONObject(result);
		String status = jsonObject.getString(STATUS);
		String msg = jsonObject.getString(MESSAGE);
		WindowUtil.showToast(context, msg);
		if (FAILD.equals(status)) {

		} else if (SUCCESS.equals(status)) {
			String data = jsonObject.getString(DATA);
			t = JSON.parseObject(data, tClass);
		}
		return t;
	}

	/**
	 * Returns the status itself when it is "1" or "0" and null for any other value, after toasting
	 * msg.
	 */
	public static String ShowMsg(Context context, String result) throws JSONException {
		String data = null;

		JSONObject jsonObject = new JSONObject(result);
		String status = jsonObject.getString(STATUS);
		String msg = jsonObject.getString(MESSAGE);
		WindowUtil.showToast(context, msg);
		if (FAILD.equals(status)) {
			data = status;
		} else if (SUCCESS.equals(status)) {
			data = status;
		}
		return data;
	}

	/**
	 * Like ShowMsg without the toast; an unknown status yields "-1".
	 */
	public static String getStatus(Context context, String result) throws JSONException {
		String data = "-1";
		JSONObject jsonObject = new JSONObject(result);
		String status = jsonObject.getString(STATUS);
		if (FAILD.equals(status)) {
			data = status;
		} else if (SUCCESS.equals(status)) {
			data = status;
		}
		return data;
	}

	/**
	 * Ignores status and msg: returns null for an empty result or empty data, and turns fastjson
	 * parse failures into null; a missing data key still throws JSONException.
	 */
	public static <T> T getBean(Context context, String result, Class<T> tClass) throws JSONException {
		T t = null;
	
		if (TextUtils.isEmpty(result) || result.equals("") || result.equals(null)) {
			return null;
		}else{
			JSONObject jsonObject = new JSONObject(result);
			String data = jsonObject.getString(DATA);
			if (data.equals("") || data.equals(null)|| TextUtils.isEmpty(data)) {
			}else{
				try {
					t = JSON.parseObject(data, tClass);
				} catch (Exception e) {
				}
			}
			return t;
		}
	}

	/**
	 * Same status gating and toast as the generic getData, but returns the raw data string.
	 */
	public static String getData(Context context, String result) throws JSONException {
		String data = null;
		JSONObject jsonObject = new JSONObject(result);
		String status = jsonObject.getString(STATUS);
		String msg = jsonObject.getString(MESSAGE);
		WindowUtil.showToast(context, msg);
		if (FAILD.equals(status)) {

		} else if (SUCCESS.equals(status)) {
			data = jsonObject.getString(DATA);
		}
		return data;
	}

	/**
	 * No status check and no toast; empty data becomes "".
	 */
	public static String getData_NoToast(Context context, String result) throws JSONException {
		String data = null;
		JSONObject jsonObject = new JSONObject(result);
		data = jsonObject.getString(DATA);
		if (TextUtils.isEmpty(data)) {
			data = "";
		}
		return data;
	}

	/**
	 * data must be a JSON array and page an object; each element is bound separately with
	 * fastjson, so one malformed element throws and no entity is returned.
	 */
	public static <T> ResponseEntity<T> getArrayEntity(String result,
			Class<T> tClass) throws JSONException, com.alibaba.fastjson.JSONException {

		JSONObject jsonObject = new JSONObject(result);
		String data = jsonObject.getString(DATA);
		String page = jsonObject.getString(PAGE);
		Page page_ = JSON.parseObject(page, Page.class);
		JSONArray jsonArray = new JSONArray(data);
		ArrayList<T> tList = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			T t = JSON.parseObject(jsonArray.getString(i), tClass);

			tList.add(t);
		}
		ResponseEntity<T> entity = new ResponseEntity<T>();
		entity.setEntitys(tList);
		entity.setPage(page_);
		return entity;
	}
	
	public static <T> ResponseEntity<T> getArrayEntity_Comment(String result,
			Class<T> tClass) throws JSONException, com.alibaba.fastjson.JSONException {

		JSONObject jsonObject = new JSONObject(result);
		String data = jsonObject.getString(DATA);
		// Here the list sits one level deeper, under data.comment.
		data = new JSONObject(data).getString("comment");
		String page = jsonObject.getString(PAGE);
		Page page_ = JSON.parseObject(page, Page.class);
		JSONArray jsonArray = new JSONArray(data);
		ArrayList<T> tList = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			T t = JSON.parseObject(jsonArray.getString(i), tClass);

			tList.add(t);
		}
		ResponseEntity<T> entity = new ResponseEntity<T>();
		entity.setEntitys(tList);
		entity.setPage(page_);
		return entity;
	}

	/**
	 * The returned entity's page is left unset.
	 */
	public static <T> ResponseEntity<T> getArrayEntity_NoPage(String result,
			Class<T> tClass) throws JSONException, com.alibaba.fastjson.JSONException {

		JSONObject jsonObject = new JSONObject(result);
		String data = jsonObject.getString(DATA);
		JSONArray jsonArray = new JSONArray(data);
		ArrayList<T> tList = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			T t = JSON.parseObject(jsonArray.getString(i), tClass);

			tList.add(t);
		}
		ResponseEntity<T> entity = new ResponseEntity<T>();
		entity.setEntitys(tList);
		return entity;
	}

	public static ArrayList<String> getArrayStr(String result) throws JSONException, com.alibaba.fastjson.JSONException {
		JSONObject jsonObject = new JSONObject(result);
		String data = jsonObject.getString(DATA);
		JSONArray jsonArray = new JSONArray(data);
		ArrayList<String> tList = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			tList.add(jsonArray.getString(i));
		}
		return tList;
	}
}
