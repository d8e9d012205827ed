/*
 * Logs a user in and hides the soft keyboard. login posts the entity as a UTF-8 JSON body to the
 * member login endpoint while a progress dialog shows. On a successful response it parses the
 * User, stores it and the mobile/password pair in preferences, clears the tracked activities and
 * opens MainActivity.
 */
package com.zenrotor.zenrotor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.json.User;
import com.zenrotor.zenrotor.domain.upload.LoginEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.manager.ActivityManager;
import com.zenrotor.zenrotor.ui.MainActivity;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class CodeUtils {
	public static void login(final LoginEntity loginEntity, final String passwd, final Activity context) {
		RequestParams requestParams = new RequestParams();
		try {
			// If UTF-8 encoding fails the exception is only printed and the request still goes on
			// with no body set.
			requestParams.setBodyEntity(new StringEntity(JSON
					.toJSONString(loginEntity), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final ProgressDialog progressDialog = WindowUtil.showProgressDialog(context,"登录中");
		HttpUtil.post("api/member/login", requestParams, new TextRequestCallBack(progressDialog) {

			@Override
			public void success(ResponseInfo<String> textResponse) {
				Log.i("hq", "登录="+textResponse.result);
				try {
					// getData also toasts the server msg and returns null unless status is "1", so
					// a rejected login shows its message and goes no further.
					User user = JsonUtils.getData(context, textResponse.result, User.class);
					if (user!=null) {
						// Navigation happens only if the User was saved; if saveObject returns
						// false nothing more happens.
						if (PreferenceUtils.getInstance(context).saveObject(user)) {
							PreferenceUtils.getInstance(context).saveUserName(loginEntity.getMobile(), passwd);
							ActivityManager.getInstance().clearAll();
							CodeUtils.hiddenInputMethod(context);
							context.startActivity(new Intent(context, MainActivity.class));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(context, "登录失败");
				Log.i("hq", ""+msg+"->"+error.getMessage());
			}
		});
	}
	
    public static void hiddenInputMethod(Activity context){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView can return null before the window has a decor view, so call this only on
        // an Activity that is already shown.
        imm.hideSoftInputFromWindow(context.getWindow().peekDecorView().getWindowToken(), 0);
    }
}
