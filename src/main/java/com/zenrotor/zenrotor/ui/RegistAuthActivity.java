/*
 * First registration step: the user requests an SMS code for a phone number, then enters the code.
 * getValidateCode checks the number and posts it as a VerifyCode JSON body to api/member/getcode.
 * Only a non-empty data field in the reply records the number in phoneNumber. next requires both
 * an entered code and a recorded number, then opens RegistFinalActivity with the phone, the code
 * and the third-party openId, token and type taken from the launching Intent.
 */
package com.zenrotor.zenrotor.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.upload.VerifyCode;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * 验证手机号 验证码
 */
public class RegistAuthActivity extends BaseActivity {

	@ViewInject(R.id.et_number)
	private EditText mEditNumber;

	@ViewInject(R.id.et_code)
	private EditText mEditCode;

	@ViewInject(R.id.btn_code)
	private Button mBtnCode;

	@ViewInject(R.id.btn_next)
	private Button mBtnNext;
	/** openid */
	public static String OPENID = "openid";
	/** token */
	public static String TOKEN = "token";
	/** type */
	public static String TYPE = "type";

	/**
	 * The "" defaults are overwritten in initView, and getStringExtra yields null when the screen
	 * is opened without third-party extras, as from LoginActivity's register button.
	 */
	private String openId = "";
	private String Token = "";
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_auth);
		initTitleBar("注册");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		openId = getIntent().getStringExtra(OPENID);
		Token = getIntent().getStringExtra(TOKEN);
		type = getIntent().getStringExtra(TYPE);
	}

	@Override
	protected void initListener() {

	}

	@OnClick(R.id.btn_code)
	public void getCode(View v) {
		getValidateCode();
	}

	@OnClick(R.id.btn_next)
	public void next(View v) {

		String sencodCode = mEditCode.getText().toString();
		Log.v("cdy", "sencodCode=" + sencodCode);
		if (TextUtils.isEmpty(sencodCode)) {
			WindowUtil.showToast(this, "请输入验证码");
			return;
		}
		// 验证码由服务器在注册时核对
		if (TextUtils.isEmpty(phoneNumber)) {
			WindowUtil.showToast(this, "请先获取验证码");
			return;
		}

		// The phone sent is the number recorded when the code was issued, not the current text; if
		// the field is edited after requesting, the original number still goes forward.
		startActivity(new Intent(this, RegistFinalActivity.class).putExtra("phone", phoneNumber).putExtra("code", sencodCode)
				.putExtra(RegistFinalActivity.OPENID, openId).putExtra(RegistFinalActivity.TOKEN, Token)
				.putExtra(RegistFinalActivity.TYPE, type));
	}

	/**
	 * Stays null until a code request succeeds, which is what next checks before moving on.
	 */
	private String phoneNumber;

	@SuppressWarnings("deprecation")
	private void getValidateCode() {
		final String number = mEditNumber.getText().toString();
		// An invalid number sends no request.
		if (WindowUtil.isPhoneValid(this, number)) {
			ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取验证码");
			RequestParams params = new RequestParams();
			VerifyCode code = new VerifyCode();
			code.setMobile(number);
			try {
				params.setBodyEntity(new StringEntity(JSON.toJSONString(code)));
			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();
			}

			HttpUtil.post("api/member/getcode", params, new TextRequestCallBack(dialog) {

				@Override
				public void success(ResponseInfo<String> arg0) {
					Log.i("hq", arg0.result + "");
					String data = null;
					try {
						data = JsonUtils.getData(RegistAuthActivity.this, arg0.result);
					} catch (JSONException e) {
						e.printStackTrace();
						Log.i("hq", e.toString() + "++");
					}
					// An empty or null data field, including when the response fails to parse,
					// counts as failure and leaves phoneNumber unchanged.
					if (!TextUtils.isEmpty(data)) {
						phoneNumber = number;
					} else {
						WindowUtil.showToast(RegistAuthActivity.this, "获取验证码失败");
					}
				}

				@Override
				public void failure(HttpException arg0, String arg1) {
					// On a network failure the user sees the same failure toast as for an empty
					// response.
					WindowUtil.showToast(RegistAuthActivity.this, "获取验证码失败");
				}
			});
		}
	}
}
