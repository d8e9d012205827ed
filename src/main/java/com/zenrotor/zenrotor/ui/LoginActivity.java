/*
 * Presents a phone-and-password login screen, prefilled from PreferenceUtils, with QQ and Sina
 * Weibo sign-in through ShareSDK. Password login checks both fields, stores the mobile and an MD5
 * hash of the password in the static loginEntity, and hands it to CodeUtils.login; onLatlngChange
 * fills the same entity with location from LocationUtil. Third-party sign-in starts in
 * authorize(). The ShareSDK listener methods post MSG_AUTH_* messages to handler, and
 * handleMessage then calls checkthreelogin with the platform's openId and token. The server's
 * reply either stores the user and opens MainActivity, or opens RegistAuthActivity with the
 * openId, token and type. login and the listener methods depend on loginEntity and handler, which
 * initView creates.
 */
package com.zenrotor.zenrotor.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.OnLatlngChangeListener;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.Latlng;
import com.zenrotor.zenrotor.domain.json.ThreeBean;
import com.zenrotor.zenrotor.domain.json.User;
import com.zenrotor.zenrotor.domain.upload.LoginEntity;
import com.zenrotor.zenrotor.helper.OnLoginListener;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.manager.ActivityManager;
import com.zenrotor.zenrotor.ui.my.activity.MoreActivity;
import com.zenrotor.zenrotor.utils.CodeUtils;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.LocationUtil;
import com.zenrotor.zenrotor.utils.PreferenceUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements
		OnLatlngChangeListener, Handler.Callback, PlatformActionListener {

	@ViewInject(R.id.et_username)
	private EditText mEditName;

	@ViewInject(R.id.et_passwd)
	private EditText mEditPasswd;

	@ViewInject(R.id.tv_forget_pwd)
	private TextView mTextForgetPwd;

	@ViewInject(R.id.btn_login)
	private Button mBtnLogin;

	@ViewInject(R.id.btn_regist)
	private Button mBtnRegist;

	@ViewInject(R.id.iv_qq)
	private ImageView mImgQQ;

	@ViewInject(R.id.iv_weixin)
	private ImageView mImgWeixin;

	@ViewInject(R.id.iv_sina)
	private ImageView mImgSina;

	Tencent mTencent;

	/**
	 * Simple class name of the screen that opened this one, read from the FROME extra;
	 * finishListener uses it to decide whether to reopen MainActivity.
	 */
	private String from;

	public static String FROME = "from";

	private LocationUtil util;

	// 接收位置信息实体类
	public static LoginEntity loginEntity;

	/**
	 * Created in initView with this activity as its Callback, so the messages posted by
	 * onComplete, onError and onCancel reach handleMessage on the thread that built it.
	 */
	private Handler handler;
	/** 短信验证 */
	private static final int MSG_SMSSDK_CALLBACK = 1;
	/** 授权取消 */
	private static final int MSG_AUTH_CANCEL = 2;
	/** 授权错误 */
	private static final int MSG_AUTH_ERROR = 3;
	/** 授权完成 */
	private static final int MSG_AUTH_COMPLETE = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initTitleBar("登录");
		// The title-bar back button and the hardware back key both go through finishListener, so
		// both close the screen the same way.
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finishListener();
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// This is null when the launching Intent has no FROME extra; finishListener treats null
		// and empty alike.
		from = getIntent().getStringExtra(FROME);
		handler = new Handler(this);
		// Each initView replaces the shared static entity with a fresh one, so location and
		// credentials from an earlier instance are dropped.
		loginEntity = new LoginEntity();
		// This activity is also the location listener, so fixes land in onLatlngChange; onDestroy
		// stops the updates.
		util = new LocationUtil(this, -1, this);
		String username = PreferenceUtils.getInstance(this).getUserName();
		String passwd = PreferenceUtils.getInstance(this).getPassword();
		mEditName.setText(username);
		mEditPasswd.setText(passwd);
	}

	@Override
	protected void initListener() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Consuming the back key with true stops the default handling, so finishListener alone
		// decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishListener();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 页面关闭监听
	 */
	private void finishListener() {
		// Only a launch from MoreActivity (from equals "MoreActivity") reopens MainActivity before
		// finishing; null, empty or any other value just finishes.
		if (!TextUtils.isEmpty(from)) {
			if (from.equals(MoreActivity.class.getSimpleName())) {
				startActivity(new Intent(LoginActivity.this, MainActivity.class));
				finish();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	@OnClick(R.id.btn_login)
	public void login(View v) {
		String name = mEditName.getText().toString();
		String passwd = mEditPasswd.getText().toString();
		if (TextUtils.isEmpty(name)) {
			WindowUtil.showToast(this, "用户名不能为空");
			return;
		}
		if (TextUtils.isEmpty(passwd)) {
			WindowUtil.showToast(this, "密码不能为空");
			return;
		}
		// The entered name is sent as the mobile number; if MD5 is unavailable the exception is
		// only printed and the login call below still runs.
		loginEntity.setMobile(name);
		try {
			loginEntity.setPassword(WindowUtil.getMd5Pwd(passwd));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// The entity now holds the mobile, the hashed password and any location gathered so far;
		// the plain password is passed separately.
		CodeUtils.login(loginEntity, passwd, this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (util != null) {
			util.stopLocation();
		}
	}

	/**
	 * When an existing instance is reused, the fields are refilled so they show the credentials
	 * currently stored in preferences.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String username = PreferenceUtils.getInstance(this).getUserName();
		String passwd = PreferenceUtils.getInstance(this).getPassword();
		mEditName.setText(username);
		mEditPasswd.setText(passwd);
	}

	@OnClick(R.id.btn_regist)
	public void regist(View v) {
		WindowUtil.showToast(this, "注册");
		// Opened without OPENID, TOKEN or TYPE extras, so RegistAuthActivity reads those as null.
		startActivity(new Intent(this, RegistAuthActivity.class));

	}

	@OnClick(R.id.tv_forget_pwd)
	public void forgetPwd(View v) {
		WindowUtil.showToast(this, "忘记密码");
		startActivity(new Intent(this, FindPwdAuthActivity.class));
	}

	@OnClick(R.id.iv_qq)
	public void qqLogin(View view) {
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		authorize(qq);
	}

	/**
	 * 执行授权,获取用户信息
	 * 
	 * @param plat
	 */
	private void authorize(Platform plat) {
		// showUser(null) asks the platform for the signed-in user's own profile; the outcome comes
		// back through this activity's PlatformActionListener methods.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}

	@OnClick(R.id.iv_sina)
	public void sinaLogin(View v) {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		authorize(sina);
	}

	@Override
	public void onLatlngChange(Latlng latlng) {
		// A null fix is ignored, so the entity keeps its last known location.
		if (latlng != null) {
			loginEntity.setCity(latlng.getCity());
			loginEntity.setDistrict(latlng.getDistrict());
			loginEntity.setProvice(latlng.getProvice());
			loginEntity.setLat(latlng.getLatitude());
			loginEntity.setLng(latlng.getLongitude());
		}
	}

	@Override
	public void onComplete(final Platform platform, int action,
			HashMap<String, Object> res) {
		Log.d("cdy", "onComplete=");
		// Only the user-info action is forwarded; the array order, name then result map then
		// platform, is the order handleMessage unpacks.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { platform.getName(), res, platform };
			handler.sendMessage(msg);

		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.d("cdy", "onError");
		// Only user-info errors reach the UI, but the stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.d("cdy", "onCancel");
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * Returning false lets the plain Handler's own handleMessage run as well, and that method does
	 * nothing.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {

		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 授权成功
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();

			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			Platform plat = (Platform) objs[2];
			Log.v("cdy",
					"授权成功=" + plat.getDb().getUserId() + "--" + platform);

			// openId and token come from the platform's stored authorization data, not from the
			// res map.
			String openId = plat.getDb().getUserId();
			String Token = plat.getDb().getToken();
			// "QQ" maps to "QQ" and "SinaWeibo" to "SINA"; any other platform name leaves type
			// empty.
			String type = "";
			if (!TextUtils.isEmpty(platform)) {
				if (platform.equals("QQ")) {
					type = "QQ";
				}

				if (platform.equals("SinaWeibo")) {
					type = "SINA";
				}

			}
			// If the openId, the token or the platform name is empty, only a failure toast is
			// shown and the server is not called.
			if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(Token)
					|| TextUtils.isEmpty(platform)) {
				WindowUtil.showToast(this, "第三方登录失败");
			} else {
				checkthreelogin(openId, Token, type);
			}

			// The stored authorization is cleared whether or not verification ran, so the next tap
			// authorizes again.
			plat.removeAccount(true);
		}
			break;
		default:
			break;
		}

		return false;
	}

	/**
	 * 设置监听，用来返回登陆成功或失败
	 * 
	 * @param l
	 */
	public void setOnLoginListener(OnLoginListener l) {
		signupListener = l;
	}

	private OnLoginListener signupListener;

	/**
	 * Posts a ThreeBean as a UTF-8 JSON body (type_uid = openId, oauth_token = token, type) to
	 * api/member/checkthreelogin; the progress dialog is passed to the callback.
	 */
	@SuppressWarnings("deprecation")
	private void checkthreelogin(final String openId, final String token,
			final String type) {
		ProgressDialog dialog = WindowUtil.showProgressDialog(this, "验证账号中");
		ThreeBean bean = new ThreeBean();
		bean.setType_uid(openId);
		bean.setOauth_token(token);
		bean.setType(type);
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(JSON.toJSONString(bean),
					"utf-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpUtil.post("api/member/checkthreelogin", this, params,
				new TextRequestCallBack(dialog) {

					@Override
					public void success(ResponseInfo<String> arg0) {
						Log.v("cdy", "验证第三方=" + arg0.result);
						try {
							String statut = JsonUtils.getStatus(
									LoginActivity.this, arg0.result);
							// Status "1" means the account is already linked: the User is parsed
							// and saved, then the activity stack is cleared and MainActivity
							// opens; if saving returns false, nothing further happens.
							if (statut != null) {
								if (statut.equals("1")) { // 第三方已经注册
									// 解析返回数据
									try {
										User user = JsonUtils.getData(
												LoginActivity.this, arg0.result,
												User.class);
										if (user != null) {
											// 保存数据
											boolean isSuccess = PreferenceUtils
													.getInstance(
															LoginActivity.this)
													.saveObject(user);
											if (isSuccess) {
												ActivityManager.getInstance()
														.clearAll();
												startActivity(new Intent(
														LoginActivity.this,
														MainActivity.class));
											}
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else { // 第三方未注册
									// For other statuses only a data value of "-1" leads on,
									// opening registration with openId, token and type, which
									// RegistAuthActivity forwards to RegistFinalActivity; any
									// other data does nothing.
									String data = JsonUtils
											.getData_NoToast(LoginActivity.this,
													arg0.result);
									if (data != null) {
										if (data.equals("-1")) {
											startActivity(new Intent(
													LoginActivity.this,
													RegistAuthActivity.class)
													.putExtra(
															RegistAuthActivity.OPENID,
															openId)
													.putExtra(
															RegistAuthActivity.TOKEN,
															token)
													.putExtra(
															RegistAuthActivity.TYPE,
															type));
										}
									}
								}
							}
						} catch (Exception e) {
							// Any parsing or navigation exception is only printed, and the user
							// sees no message.
							e.printStackTrace();
						}
					}

					@Override
					public void failure(HttpException arg0, String arg1) {
						// A network failure is only logged.
						Log.e("cdy", "验证第三方=" + arg1);
					}
				});
	}
}
