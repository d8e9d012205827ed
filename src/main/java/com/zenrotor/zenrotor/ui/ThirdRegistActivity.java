/*
 * Registration screen shown after a third-party login: inflates activity_third_regist, sets the
 * title and binds the number, code, password, confirmation, agreement and button views through
 * xUtils, with no listeners or request logic attached.
 */
package com.zenrotor.zenrotor.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;

/**
 * 第三方登录后的注册
 */
public class ThirdRegistActivity extends BaseActivity {
	@ViewInject(R.id.btn_ok)
	private Button mBtnOk;

	@ViewInject(R.id.btn_code)
	private Button mBtnCode;

	@ViewInject(R.id.et_number)
	private EditText mEditNumber;
	@ViewInject(R.id.et_code)
	private EditText mEditCode;
	@ViewInject(R.id.et_passwd)
	private EditText mEditPwd;
	@ViewInject(R.id.et_passwd_again)
	private EditText mEditAgainPwd;

	@ViewInject(R.id.cb_agree)
	private CheckBox mCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_regist);
		initTitleBar("注册");
	}

	@Override
	protected void initView() {
		// inject looks the annotated fields up in the content view, so it finds them only after
		// setContentView has run.
		ViewUtils.inject(this);
	}

	@Override
	protected void initListener() {
	}
}
