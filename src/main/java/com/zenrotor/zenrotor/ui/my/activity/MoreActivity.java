/*
 * Menu screen linking to settings, the help center, an update check and logout, all routed through
 * the single onClick. initView hides the logout button when the stored user has an empty id. The
 * logout path asks for confirmation before clearing the stored user and opening LoginActivity.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.User;
import com.zenrotor.zenrotor.helper.Updata;
import com.zenrotor.zenrotor.manager.ActivityManager;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.LoginActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.PreferenceUtils;

/*****
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener
{

	/***
	 * 设置
	 */
	@ViewInject(R.id.layout_set)
	private RelativeLayout layoutSet;
	/***
	 * 帮助中心
	 */
	@ViewInject(R.id.layout_help)
	private RelativeLayout layoutHelp;
	/***
	 * 检查更新
	 */
	@ViewInject(R.id.layout_check_update)
	private RelativeLayout layoutUpdate;
	/***
	 * 退出登录
	 */
	@ViewInject(R.id.btn_finish)
	private Button mBtnExit;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_more);
		initTitleBar("更多");
	}

	@Override
	protected void initView()
	{
		ViewUtils.inject(this);
		// An empty id stands for no logged-in user, so the logout button is hidden.
		if (TextUtils.isEmpty(JsonUtils.getUser(this).getId()))
		{
			mBtnExit.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener()
	{
		layoutHelp.setOnClickListener(this);
		layoutSet.setOnClickListener(this);
		layoutUpdate.setOnClickListener(this);
		// The three rows and the button share this activity as listener; onClick tells them apart
		// by view id.
		mBtnExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_set: // 设置
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.layout_help: // 帮助中心
			startActivity(new Intent(this, HelpCenterActivity.class));
			break;
		case R.id.layout_check_update:
			checkUpdate();
			break;
		case R.id.btn_finish:
			ExitListener();
		default:
			break;
		}
	}

	/***
	 * 检查更新
	 */
	private void checkUpdate()
	{
		Updata.getInstance(this).CheckForUpdata();
	}

	/***
	 * 退出当前账户
	 */
	private void ExitListener()
	{
		// "否" is the positive button with a null listener, so it only closes the dialog; "是" is
		// the neutral button, and only it logs out.
		new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("您确定要退出吗？").setPositiveButton("否", null).setNeutralButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// ActivityManager.clearAll runs first, then the stored User data is cleared, and
				// only then is LoginActivity started with the FROME extra set to "MoreActivity".
				ActivityManager.getInstance().clearAll();
				PreferenceUtils.getInstance(MoreActivity.this).cleanUserData(User.class);// 清除保存在本地的用户信息
				startActivity(new Intent(MoreActivity.this, LoginActivity.class).putExtra(LoginActivity.FROME, MoreActivity.class.getSimpleName()));
			}
		}).show();
	}
}
