/*
 * Creates a new delivery address or edits an existing one. The "flag" intent extra picks the mode:
 * 1 loads an AddressBean for editing and shows the delete and save row, and any other value starts
 * a blank form. Each field row opens EditActivity, or SelectAdressActivity for the area, for a
 * result, and onActivityResult writes the returned text into the upload entity and onto the
 * screen. publish, DelectAddress and MoRenListener each send one request. When JsonUtils.ShowMsg
 * returns "1", each one sends message 1 to PersonDataAddressActivity's static handler and closes
 * this screen.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.zenrotor.zenrotor.domain.json.AddAddressBean;
import com.zenrotor.zenrotor.domain.json.AddressBean;
import com.zenrotor.zenrotor.domain.upload.AddAddressEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * 新增收货地址/修改收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.layout_name)
	private RelativeLayout layoutName;
	
	@ViewInject(R.id.layout_phone)
	private RelativeLayout layoutPhone;
	
	@ViewInject(R.id.layout_area)
	private RelativeLayout layoutArea;
	
	@ViewInject(R.id.layout_address)
	private RelativeLayout layoutAddress;
	
	@ViewInject(R.id.layout_code)
	private RelativeLayout layoutCode;
	
	@ViewInject(R.id.layout_operation)
	private RelativeLayout layoutOperation;//删除、保存 
	
	@ViewInject(R.id.tv_address)
	private TextView mTextAddress;
	@ViewInject(R.id.tv_area)
	private TextView mTextArea;
	@ViewInject(R.id.tv_code)
	private TextView mTextCode;
	@ViewInject(R.id.tv_name)
	private TextView mTextName;
	@ViewInject(R.id.tv_phone)
	private TextView mTextPhone;
	@ViewInject(R.id.btn_save)
	private Button mbtnSave;
	@ViewInject(R.id.btn_delete)
	private Button mbtnDelete;
	
	/**
	 * The upload object is created in initView and filled field by field, and publish turns it
	 * into the JSON body of the save request.
	 */
	private AddAddressEntity entity;
	/**
	 * 1 means an existing address is being edited; the value comes from the "flag" extra and
	 * defaults to 0.
	 */
	private int flag;//标记从编辑界面过来还是新增界面过来
	/**
	 * Holds the province, city and district ids in that order. They come from the edited bean, or
	 * are replaced by splitting the "ABC_id" result on "-", so the array length follows that text.
	 */
	private String[] address_id = new String[3];//省、市、区id
	/**
	 * Stays "0" when no id extra arrives, and is sent as the record id on save.
	 */
	private String id = "0";//收货地址id
	/**
	 * Holds the address as it was when editing began, and publish compares the form against it to
	 * catch unchanged input. It is null in add mode, so that check is skipped.
	 */
	private AddressBean bean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_add_address);
		if(flag==1){//编辑
			initTitleBar("收货地址", "设为默认", new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MoRenListener();
				}
			});
		}else{//新增
			initTitleBar("新增收货地址", "确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					publish();
				}
			});
		}
		
	}

	private void publish() {
		String name = mTextName.getText().toString();
		String phone = mTextPhone.getText().toString();
		String Area = mTextArea.getText().toString();
		String adress = mTextAddress.getText().toString();
		String code = mTextCode.getText().toString();
		// The area text is compared in the same "province-city-district" form that initData
		// writes, for example "A-B-C".
		if(bean != null && name.equals(bean.getUsername()) && phone.equals(bean.getMobile()) 
				&& Area.equals(bean.getProvince_()+"-"+bean.getCity_()+"-"+bean.getDistrict_())
				&& adress.equals(bean.getAddress()) && code.equals(bean.getPostid())
				){
			WindowUtil.showToast(this, "你未修改任何信息");
			return;
		}
		// These fields are copied into the entity before the empty check, so a rejected attempt
		// still overwrites what the entity held.
		entity.setUsername(name);
		entity.setMobile(phone);
		entity.setAddress(adress);
		entity.setPostid(code);
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(Area)||TextUtils.isEmpty(adress)||TextUtils.isEmpty(code)){
			WindowUtil.showToast(this, "请将资料填写完毕");
			return;
		}
		entity.setId(id);
		// With exactly two ids the district is set to null, and with fewer than two the entity's
		// province, city and district are left unchanged.
		if(address_id!=null){
			if(address_id.length>=2){
				entity.setProvince(address_id[0]);
				entity.setCity(address_id[1]);
				entity.setDistrict(address_id.length>=3?address_id[2]:null);
			}
		}else{
			WindowUtil.showToast(this, "没找到地址id");
		}
		Log.v("cdy", entity.getProvince()+"-"+entity.getCity()+"-"+entity.getDistrict());
		// If either check returns false, publish stops before any dialog or request.
		if(!WindowUtil.isPhoneValid(this, entity.getMobile())||!WindowUtil.isZIPCodeValid(this, entity.getPostid())){
			return;
		}
		ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		RequestParams params = new RequestParams("utf-8");
		try {
			// The entity is serialized with fastjson and sent as a UTF-8 string body.
			params.setBodyEntity(new StringEntity(JSON.toJSONString(entity),"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpUtil.post("api/user/updates/models/user_address",this, params,new TextRequestCallBack(dialog){

			@Override
			public void success(ResponseInfo<String> response) {
				Log.v("cdy", "修改收货地址="+response.result);
				try {
					// Only a "1" from ShowMsg reloads the list and closes the screen; any other
					// result keeps it open.
					if(JsonUtils.ShowMsg(AddAddressActivity.this, response.result).equals("1")){
						PersonDataAddressActivity.handler.sendEmptyMessage(1);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "修改收货地址="+msg);
			}
			
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		entity = new AddAddressEntity();
		// The delete and save row is shown only when this mode is 1.
		flag = getIntent().getIntExtra("flag", 0);
		if(flag == 1){
			layoutOperation.setVisibility(View.VISIBLE);
			// A missing or empty id extra keeps the default "0".
			if(!TextUtils.isEmpty(getIntent().getStringExtra("id")))id = getIntent().getStringExtra("id");
			if(getIntent().getSerializableExtra("bean")!=null){
				bean = (AddressBean) getIntent().getSerializableExtra("bean");
				initData(bean);
			}
		}else{
			layoutOperation.setVisibility(View.GONE);
		}
	}

	private void initData(AddressBean addressBean) {
		mTextName.setText(addressBean.getUsername());
		mTextPhone.setText(addressBean.getMobile());
		// The names are joined with "-", and the matching ids go into address_id below, so the
		// area text and the ids start out matching.
		mTextArea.setText(addressBean.getProvince_()+"-"+addressBean.getCity_()+"-"+addressBean.getDistrict_());
		mTextAddress.setText(addressBean.getAddress());
		mTextCode.setText(addressBean.getPostid());
		
		address_id[0] = addressBean.getProvince();
		address_id[1] = addressBean.getCity();
		address_id[2] = addressBean.getDistrict();
	}

	@Override
	protected void initListener() {
		layoutAddress.setOnClickListener(this);
		layoutCode.setOnClickListener(this);
		layoutName.setOnClickListener(this);
		layoutPhone.setOnClickListener(this);
		mbtnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DelectAddress();
			}
		});
		mbtnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		layoutArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivityForResult(new Intent(AddAddressActivity.this,SelectAdressActivity.class),1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored, because data is read only when the result is OK.
		if(resultCode==RESULT_OK){
			String content = data.getStringExtra("content");
			switch(requestCode){
			// Codes 10, 20, 40 and 50 match the ones onClick sets for name, phone, detailed
			// address and postcode, and 1 is the area picker started from layoutArea.
			case 10:
				entity.setUsername(content);
				mTextName.setText(content);
				break;
			case 20:
				entity.setMobile(content);
				mTextPhone.setText(content);
				break;
			case 40:
				entity.setAddress(content);
				mTextAddress.setText(content);
				break;
			case 50:
				entity.setPostid(content);
				mTextCode.setText(content);
				break;
			case 1:
				String ABC_id = data.getStringExtra("ABC_id");
				String Adress = data.getStringExtra("Adress");
				Log.v("cdy", "地址="+Adress);
				// An empty area name leaves both the text and the ids unchanged, and a name with
				// no ids shows a toast and also changes nothing.
				if(TextUtils.isEmpty(Adress))break;
				if(TextUtils.isEmpty(ABC_id)){
					WindowUtil.showToast(this, "没有地址id");
					break;
				}
				mTextArea.setText(Adress);
				// For example, "11-22-33" gives province 11, city 22 and district 33.
				address_id = ABC_id.split("-");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, EditActivity.class);
		// It stays 0 for any view not matched below, and EditActivity is still started with that
		// code.
		int requestCode = 0;
		switch(v.getId()){
		case R.id.layout_name:
			requestCode = 10;
			intent.putExtra("hint", entity.getUsername());
			intent.putExtra("title", "收货人");
			break;
		case R.id.layout_phone:
			requestCode = 20;
			intent.putExtra("number", EditActivity.NUMBER_VALUE);
			intent.putExtra("hint", entity.getMobile());
			intent.putExtra("title", "手机号码");
			break;
		case R.id.layout_address:
			requestCode = 40;
			intent.putExtra("hint", entity.getAddress());
			intent.putExtra("title", "详细地址");
			break;
		case R.id.layout_code:
			requestCode = 50;
			intent.putExtra("number", EditActivity.NUMBER_VALUE);
			intent.putExtra("hint", entity.getPostid());
			intent.putExtra("title", "邮政编码");
			break;
		}
		startActivityForResult(intent, requestCode);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		entity = null;
	}
	
	private void DelectAddress(){
		ProgressDialog dialog = WindowUtil.showProgressDialog(this, "删除中");
		Log.v("cdy", "删除="+id);
		// Delete sends the record id as a query parameter of a GET request.
		HttpUtil.get("api/user/dels/models/user_address?id="+id, this, new NewRequestCallBack(){
			
			@Override
			public void onFinish() {
				// NewRequestCallBack is not given the dialog, so this callback dismisses it itself
				// when the request finishes.
				if(dialog!=null&&dialog.isShowing())dialog.dismiss();
			}
			
			@Override
			public void success(ResponseInfo<String> response) {
				Log.v("cdy", "删除地址="+response.result);
				try {
					if(JsonUtils.ShowMsg(AddAddressActivity.this, response.result).equals("1")){
						PersonDataAddressActivity.handler.sendEmptyMessage(1);
						finish();
					}else 
						WindowUtil.showToast(AddAddressActivity.this, "删除失败,请重试");
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "删除地址="+msg);
				WindowUtil.showToast(AddAddressActivity.this, "删除失败");
			}
			
		});
	}
	
	private void MoRenListener(){
		// The id defaults to "0", so this check fails only if the field has been set to empty.
		if(TextUtils.isEmpty(id)){
			WindowUtil.showToast(this, "没有找到地址id");
			return;
		}
		// Only the id and an is_default of "1" go into this body, so the other address fields are
		// not part of this request.
		AddAddressBean bean = new AddAddressBean();
		bean.setId(id);
		bean.setIs_default("1");
		RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(JSON.toJSONString(bean)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		ProgressDialog dialog = WindowUtil.showProgressDialog(this, "执行操作中");
		// Uses the same update endpoint as publish, but with the smaller body built above.
		HttpUtil.post("api/user/updates/models/user_address", this, params, new TextRequestCallBack(dialog){

			@Override
			public void success(ResponseInfo<String> response) {
				Log.i("cdy", "设为默认地址="+response.result);
				try {
					if(JsonUtils.ShowMsg(AddAddressActivity.this,response.result).equals("1")){
						PersonDataAddressActivity.handler.sendEmptyMessage(1);
						Intent intent =new Intent();  
				        intent.setAction("updata_persondata");  
				        // Besides the handler message, an "updata_persondata" broadcast goes to
				        // any registered receiver before the screen closes.
				        sendBroadcast(intent);
						finish();
					}else 
						WindowUtil.showToast(AddAddressActivity.this, "设为默认地址失败,请重试");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(AddAddressActivity.this, "设为默认地址失败");
				Log.i("cdy", "设为默认地址="+msg+"->"+error.getMessage());
			}
			
		});
	}
}
