/*
 * Shows the user's profile (nickname, phone, address) and saves edits to it. getInfo loads the
 * profile with a GET to api/member/getinfo, fills the text views and keeps the user id. It runs
 * again whenever an "updata_persondata" broadcast arrives while the screen exists. Name and phone
 * are edited in EditActivity under request codes 0 and 1, and the returned text is written
 * straight into the views; the address row opens the address list instead. The title bar's confirm
 * button calls CompleteListener, which posts the current text of all three views as JSON and, when
 * the reply code is "1", sends message 1 to MyFragment's handler and closes.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.json.MyInfoBean;
import com.zenrotor.zenrotor.domain.json.PersonDataBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * 个人资料页面
 */
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.tv_name)
	private TextView tv_Name;
	@ViewInject(R.id.tv_phone)
	private TextView tv_Phone;
	@ViewInject(R.id.tv_address)
	private TextView adress;
	@ViewInject(R.id.layout_name)
	private RelativeLayout layoutName;
	@ViewInject(R.id.layout_phone)
	private RelativeLayout layoutPhone;
	@ViewInject(R.id.layout_address)
	private RelativeLayout layoutAddress;
	private String id;
	/**
	 * Reloads the profile when another screen broadcasts "updata_persondata", so changes made
	 * elsewhere show up here.
	 */
	private BroadcastReceiver myBroadcastReciver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("updata_persondata")) {
				getInfo();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_person_data);
		initTitleBar("个人资料", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CompleteListener();
			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("updata_persondata");
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this screen.
		registerReceiver(myBroadcastReciver, intentFilter);
		getInfo();
	}

	@Override
	protected void initListener() {
		layoutAddress.setOnClickListener(this);
		layoutName.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_name:
			// Request code 0 marks a nickname edit, and onActivityResult writes the result into
			// tv_Name.
			startActivityForResult(
					new Intent(this, EditActivity.class)
							.putExtra("title", "输入您的昵称"), 0);
			break;
		case R.id.layout_phone:
			// Request code 1 marks a phone edit, written into tv_Phone.
			startActivityForResult(
					new Intent(this, EditActivity.class)
							.putExtra("title", "输入您的电话"), 1);
			break;
		case R.id.layout_address:
			Intent intent = new Intent();
			// No "from" extra is passed, so in the address list tapping an entry opens it for
			// editing rather than returning it here.
			intent.setClass(this, PersonDataAddressActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent intent) {
		// An empty or missing "content" leaves the field as it was.
		if (arg1 == RESULT_OK) {
			String content = intent.getStringExtra("content");
			if (!TextUtils.isEmpty(content)) {
				// arg0 is the request code. Codes other than 0 and 1 change nothing.
				switch (arg0) {
				case 0:
					tv_Name.setText(content);
					break;
				case 1:
					tv_Phone.setText(content);
					break;
				}
				super.onActivityResult(arg0, arg1, intent);
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getInfo() {
		// The dialog stays up for the whole request and is dismissed in onFinish only if it is
		// still showing.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this,
				"加载数据中");
		HttpUtil.get("api/member/getinfo", this, new NewRequestCallBack() {

			@Override
			public void success(ResponseInfo<String> arg0) {
				Log.v("cdy", "个人信息=" + arg0.result);
				try {
					// If getBean returns null or either JSON exception is thrown, the views and id
					// keep their previous values.
					MyInfoBean bean = JsonUtils.getBean(PersonDataActivity.this,
							arg0.result, MyInfoBean.class);
					if (bean != null) {
						initData(bean);
					}
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void failure(HttpException arg0, String arg1) {
				Log.e("cdy", "个人信息=" + arg1);
				WindowUtil.showToast(PersonDataActivity.this, "获取数据失败");
			}
		});
	}

	private void initData(MyInfoBean bean) {
		// Saving depends on this id. Until one load succeeds, CompleteListener refuses to send
		// anything.
		id = bean.getId();
		tv_Name.setText(bean.getNickname());
		tv_Phone.setText(bean.getMobile());
		adress.setText(bean.getAddress());

	}

	/**
	 * 保存用户修改
	 */
	private void CompleteListener() {
		// An empty id means no profile has loaded yet. The user gets a toast and no request is
		// made.
		if (TextUtils.isEmpty(id)) {
			WindowUtil.showToast(this, "用户id");
		} else {
			PersonDataBean bean = new PersonDataBean();
			bean.setId(id);
			// The values are read from the views, so they include unsaved EditActivity results and
			// the loaded values of any fields left untouched.
			bean.setNickname(tv_Name.getText().toString());
			bean.setMobile(tv_Phone.getText().toString());
			bean.setAddress(adress.getText().toString());
			RequestParams params = new RequestParams();
			try {
				// The bean is serialised to JSON and sent as a UTF-8 body. If building the entity
				// throws, the post below is still made.
				params.setBodyEntity(new StringEntity(JSON.toJSONString(bean),
						"utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "提交数据中");
			HttpUtil.post("api/member/updateinfo", this, params,
					new TextRequestCallBack(dialog) {
						@Override
						public void success(ResponseInfo<String> arg0) {
							Log.i("cdy", "修改资料=" + arg0.result);
							try {
								// ShowMsg yields the reply's code string. Only "1" counts as
								// success.
								String code = JsonUtils.ShowMsg(
										PersonDataActivity.this, arg0.result);
								if (code.equals("1")) {
									// Notifies MyFragment through its static handler with message
									// 1 before this screen closes.
									MyFragment.handler.sendEmptyMessage(1);
									finish();
								} else {
									WindowUtil.showToast(
											PersonDataActivity.this, "修改资料失败,请重试");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								WindowUtil.showToast(PersonDataActivity.this, "修改资料失败");
							}
						}

						@Override
						public void failure(HttpException arg0, String arg1) {
							WindowUtil.showToast(PersonDataActivity.this,
									"修改资料失败");
							Log.e("cdy",
									"修改资料=" + arg1 + "->" + arg0.getMessage());
						}
					});

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReciver);
	}

}
