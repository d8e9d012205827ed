/*
 * Final registration step: reads the phone, code and optional third-party openid, token and type
 * from the launching Intent, then checks the agreement box and both password fields before posting
 * a RegistEntity as JSON to api/member/register. When the response's data part is non-empty, it
 * fills a LoginEntity with the mobile number and processed password and passes it, with the plain
 * password, to CodeUtils.login. A LocationUtil created in initView reports province, city and
 * district through onLatlngChange into that same LoginEntity. Those fields are set only if a
 * location arrives before the registration response, and location is stopped in onDestroy.
 */
package com.zenrotor.zenrotor.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.OnLatlngChangeListener;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.Latlng;
import com.zenrotor.zenrotor.domain.upload.LoginEntity;
import com.zenrotor.zenrotor.domain.upload.RegistEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.utils.CodeUtils;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.LocationUtil;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class RegistFinalActivity extends BaseActivity implements OnLatlngChangeListener {

	@ViewInject(R.id.cb_agree)
	private CheckBox mCheckBox;

	@ViewInject(R.id.btn_ok)
	private Button mBtnOk;

	@ViewInject(R.id.et_passwd)
	private EditText mEditPwd;
	@ViewInject(R.id.et_passwd_again)
	private EditText mEditAgainPwd;
	/**
	 * Mirrors the cb_agree checkbox; ok() refuses to register while it is false.
	 */
	private boolean isAgree;

	/**
	 * The empty defaults are overwritten in initView by getStringExtra, which yields null when the
	 * extra is absent; the values go into RegistEntity unchanged.
	 */
	private String openId = "";
	private String Token = "";
	private String type = "";
	/**
	 * Intent extra keys under which callers pass the third-party fields.
	 */
	public static String OPENID = "openid";
	public static String TOKEN = "token";
	public static String TYPE = "type";
	private String phoneNumber;
	private String code;
	/**
	 * Shared by the location callback and the registration success handler, which both write into
	 * it.
	 */
	private LoginEntity loginEntity;
	private LocationUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_final);
		initTitleBar("注册");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		openId = getIntent().getStringExtra(OPENID);
		Token = getIntent().getStringExtra(TOKEN);
		type = getIntent().getStringExtra(TYPE);
		isAgree = false;
		phoneNumber = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		loginEntity = new LoginEntity();
		// Location results come back to this activity's onLatlngChange.
		util = new LocationUtil(this, -1, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location reporting so no callback reaches the activity after it is destroyed.
		if (util != null) {
			util.stopLocation();
		}
	}

	@Override
	protected void initListener() {
	}

	@OnCompoundButtonCheckedChange(R.id.cb_agree)
	public void agreeProtocol(View view, boolean isChecked) {
		isAgree = isChecked;
	}

	@OnClick(R.id.btn_ok)
	public void ok(View view) {
		// Checks run in order, and the first failing one shows its toast and stops; for example, a
		// 5-character password stops at the length check even if the confirmation differs.
		if (!isAgree) {
			WindowUtil.showToast(this, "请先同意协议");
		} else {
			if (TextUtils.isEmpty(phoneNumber)) {
				WindowUtil.showToast(this, "手机号码丢失，请返回重新验证");
			} else {
				String passwd = mEditPwd.getText().toString();
				String sencodPasswd = mEditAgainPwd.getText().toString();
				if (TextUtils.isEmpty(passwd)) {
					WindowUtil.showToast(this, "密码不能为空");
				} else {
					// Both bounds are inclusive, so 6 and 30 characters pass while 5 and 31 fail.
					if (passwd.length() < 6 || passwd.length() > 30) {
						WindowUtil.showToast(this, "密码必须在6-30位之间");
					} else {
						if (TextUtils.isEmpty(sencodPasswd)) {
							WindowUtil.showToast(this, "确认密码不能为空");
						} else {
							if (!passwd.equals(sencodPasswd)) {
								WindowUtil.showToast(this, "两次密码输入不一致");
							} else {
								// Stays null only if getMd5Pwd throws NoSuchAlgorithmException,
								// which leads to the toast below instead of a request.
								RegistEntity registEntity = null;
								try {
									// Both password and confirmation go through getMd5Pwd; the
									// plain passwd is kept separately and passed to regist for the
									// later login.
									registEntity = new RegistEntity(phoneNumber, WindowUtil.getMd5Pwd(passwd), WindowUtil.getMd5Pwd(sencodPasswd), code);
									registEntity.setType_uid(openId);
									registEntity.setOauth_token(Token);
									registEntity.setType(type);
								} catch (NoSuchAlgorithmException e) {
									e.printStackTrace();
								}
								if (registEntity != null) {
									regist(registEntity, passwd);
								} else {
									WindowUtil.showToast(this, "密码加密失败，请重试");
								}
							}
						}
					}
				}

			}
		}
	}

	private void regist(final RegistEntity registEntity, final String passwd) {
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(JSON.toJSONString(registEntity)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The dialog is handed to TextRequestCallBack rather than dismissed here.
		ProgressDialog dialog = WindowUtil.showProgressDialog(this, "注册中");
		HttpUtil.post("api/member/register", params, new TextRequestCallBack(dialog) {

			@Override
			public void success(ResponseInfo<String> responseInfo) {
				Log.i("hq", responseInfo.result);
				Log.v("cdy", "registEntity.getMobile()=" + registEntity.getMobile());
				Log.v("cdy", "执行了");
				try {
					// A null or empty data part means no login attempt and no message.
					String json = JsonUtils.getData(RegistFinalActivity.this, responseInfo.result);
					if (!TextUtils.isEmpty(json)) {
						loginEntity.setMobile(registEntity.getMobile());
						// The password stored is the processed one from registEntity, while the
						// plain one travels as CodeUtils.login's second argument.
						loginEntity.setPassword(registEntity.getPassword());
						CodeUtils.login(loginEntity, passwd, RegistFinalActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(RegistFinalActivity.this, "注册失败");
			}
		});
	}

	@Override
	public void onLatlngChange(Latlng latlng) {
		// A null location is ignored, keeping any earlier province, city and district.
		if (latlng != null) {
			loginEntity.setProvice(latlng.getProvice());
			loginEntity.setCity(latlng.getCity());
			loginEntity.setDistrict(latlng.getDistrict());
		}
	}

}
