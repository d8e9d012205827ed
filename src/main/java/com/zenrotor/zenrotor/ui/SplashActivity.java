/*
 * Launch screen that writes default notification and update settings on first run, then opens
 * LoginActivity and finishes so back navigation does not return here.
 */
package com.zenrotor.zenrotor.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zenrotor.zenrotor.utils.PreferenceUtils;

/**
 * 开始界面
 */
public class SplashActivity extends BaseActivity {

	private PreferenceUtils preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preference = PreferenceUtils.getInstance(this);
		// first_use is written true together with the defaults, so later launches skip this block
		// and keep any changed values.
		if (!preference.isSetting("first_use")) {
			preference.setSetting("set_inform", true);
			preference.setSetting("set_update", false);
			preference.setSetting("first_use", true);
		}

		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

}
