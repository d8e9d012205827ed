/*
 * Collects a free design request: contact name, phone, gender, house type, area and a requirement
 * note, then posts it to the server. Name, phone and area are typed in EditActivity and house type
 * is picked in selectorHuXingActivity; each comes back through onActivityResult under request
 * codes 0 to 3. Gender comes from a two-button dialog. The title-bar confirm button checks the
 * fields in a fixed order, builds a FreeDesignEntity and posts it as a JSON body to
 * api/design/update. On a parsed reply it broadcasts "updata_shengbaosheji", and it closes the
 * screen when the extracted data is non-empty.
 */
package com.zenrotor.zenrotor.ui.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.upload.FreeDesignEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.my.activity.EditActivity;
import com.zenrotor.zenrotor.utils.CodeUtils;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class FreeProjectActivity extends BaseActivity implements OnClickListener {

	@ViewInject(R.id.et_Neeed)
	private EditText Need;// 备注
	@ViewInject(R.id.tv_PhotoNum_Main)
	private TextView PhotoNum;// 电话

	@ViewInject(R.id.tv_Name_Main)
	private TextView name;// 姓名

	@ViewInject(R.id.tv_Sex_Main)
	private TextView Sex;// 性别

	/**
	 * Raw house type and area values. They are set only in onActivityResult, so they stay null
	 * until a pick returns, which the checks below treat as empty. The area view shows the value
	 * with "㎡" appended, so the number is kept here to be sent without the unit.
	 */
	private String V_HuXin;// 户型
	private String V_MainJi;// 面积
	@ViewInject(R.id.tv_huxing_Main)
	private TextView huxing;// 户型
	@ViewInject(R.id.tv_mianji_Main)
	private TextView mianji;// 面积

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_freeproject);
		// The confirm button in the title bar validates the form and submits it.
		initTitleBar("免费设计方案", "确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				String strName = name.getText().toString();
				String strPhone = PhotoNum.getText().toString();
				String strNeed = Need.getText().toString();
				
				Log.i("hq", JsonUtils.getUser(FreeProjectActivity.this).getId()+"");
				Log.i("hq", JsonUtils.getUser(FreeProjectActivity.this).getMobile()+"");
				Log.i("hq", JsonUtils.getUser(FreeProjectActivity.this)+"");
				
				// Checks run in this order and stop at the first failure, which shows a toast. The
				// phone is checked last by WindowUtil.isPhoneValid; if it returns false, this
				// block sends nothing.
				if (TextUtils.isEmpty(strName)) {
					WindowUtil.showToast(FreeProjectActivity.this, "联系人姓名不能为空");
				} else if (TextUtils.isEmpty(strNeed)) {
					WindowUtil.showToast(FreeProjectActivity.this, "需求不能为空");
				} else if (TextUtils.isEmpty(V_HuXin)) {
					WindowUtil.showToast(FreeProjectActivity.this, "户型不能为空");
				} else if (TextUtils.isEmpty(V_MainJi)) {
					WindowUtil.showToast(FreeProjectActivity.this, "面积不能为空");
				} else if(WindowUtil.isPhoneValid(FreeProjectActivity.this, strPhone)){
						FreeDesignEntity entity = new FreeDesignEntity(
								strPhone, strName, strNeed, JsonUtils
										.getUser(FreeProjectActivity.this)
										.getId());
						// Gender is sent as a code: "男" becomes "0", and any other text becomes
						// "1", including whatever the view shows before the dialog is used.
						if (Sex.getText().toString().equals("男")) {
							entity.setSex("0");
						} else {
							entity.setSex("1");
						}
						entity.setHouse_style(V_HuXin);
						entity.setArea(V_MainJi);
						CodeUtils.hiddenInputMethod(FreeProjectActivity.this);

						// The entity is serialised with fastjson into a UTF-8 string body. If
						// building the body throws, the exception is only printed and the request
						// still goes out without that body.
						RequestParams params = new RequestParams();
						try {
							params.setBodyEntity(new StringEntity(JSON
									.toJSONString(entity), "utf-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The progress dialog is handed to TextRequestCallBack along with the
						// request.
						ProgressDialog dialog = WindowUtil.showProgressDialog(
								FreeProjectActivity.this, "请求中");
						HttpUtil.post("api/design/update",
								FreeProjectActivity.this, params,
								new TextRequestCallBack(dialog) {
									@Override
									public void success(
											ResponseInfo<String> response) {
										Log.i("hq", response.result + "->");

										String data = null;
										// The broadcast is sent whenever getData returns without a
										// JSONException, even if it returns an empty string. The
										// screen closes only when the data is non-empty.
										try {
											data = JsonUtils.getData(
													FreeProjectActivity.this,
													response.result);
											Intent intent=new Intent();
											intent.setAction("updata_shengbaosheji");
											sendBroadcast(intent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										if (!TextUtils.isEmpty(data)) {
											finish();
										}
									}

									@Override
									public void failure(HttpException error,
											String msg) {
										// On failure only a toast is shown and the form stays
										// open, so the user can press confirm again.
										WindowUtil.showToast(
												FreeProjectActivity.this,
												"请求失败");
									}
								});
					}
			}

		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
	}

	@Override
	protected void initListener() {

		// Area and house type clicks go to onClick(View) below; the gender view opens the choice
		// dialog instead.
		mianji.setOnClickListener(this);
		huxing.setOnClickListener(this);

		Sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	@OnClick(R.id.tv_Name_Main)
	public void NameListener(View view) {
		Intent intent = new Intent(this, EditActivity.class).putExtra("title",
				mTextTitle.getText());
		this.startActivityForResult(intent, 0);
	}

	/**
	 * Opens the editor in number mode. Request code 1 routes the result into the phone view.
	 */
	@OnClick(R.id.tv_PhotoNum_Main)
	public void PhotoNumListener(View view) {
		Intent intent = new Intent(this, EditActivity.class).putExtra("title",
				mTextTitle.getText()).putExtra("number", EditActivity.NUMBER_VALUE);
		this.startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result is applied only when it is RESULT_OK and its "content" is non-empty; a
		// cancelled or blank edit keeps the previous value. For example, area "120" under code 3
		// sets V_MainJi to "120" and shows "120㎡".
		if (resultCode == RESULT_OK) {
			String title = data.getStringExtra("content");
			if (!TextUtils.isEmpty(title)) {
				switch (requestCode) {
				case 0:
					name.setText(title);
					break;
				case 1:
					PhotoNum.setText(title);
					break;
				case 2:
					V_HuXin = title;
					huxing.setText(title);
					break;
				case 3:
					V_MainJi = title;
					mianji.setText(title + "㎡");
					break;
				default:
					break;
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * "男" is on the neutral button and "女" on the positive button. Dismissing the dialog another
	 * way leaves the current gender text unchanged.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请选择您的性别")
				.setNeutralButton("男", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Sex.setText("男");
					}
				})
				.setPositiveButton("女", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Sex.setText("女");
					}
				}).show();
	}

	/**
	 * Code 3 opens the number editor for the area, and code 2 opens the house type list. The codes
	 * must match the cases in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mianji_Main:
			startActivityForResult(new Intent(FreeProjectActivity.this,
					EditActivity.class).putExtra("title", "输入面积").putExtra(
					"number", EditActivity.NUMBER_VALUE), 3);
			break;
		case R.id.tv_huxing_Main:
			startActivityForResult(new Intent(FreeProjectActivity.this,
					selectorHuXingActivity.class), 2);
			break;
		}
	}

}
