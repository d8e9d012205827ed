/*
 * Shows one nearby store's details from a NearBean passed in the launching Intent under "bean".
 * onCreate sets the layout and title. initView injects the annotated views and configures the
 * WebView. When the extra is present, it fills the address, contact and phone texts and sends the
 * bean's 3D image address to both the ImageView and the WebView.
 */
package com.zenrotor.zenrotor.ui.near.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.NearBean;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.WindowUtil;

/**
 * 此设计
 * view和data不分开
 */
public class NearStoreInfoActivity extends BaseActivity  {

	@ViewInject(R.id.tv_address)
	private TextView mTextAddress;
	@ViewInject(R.id.tv_contact)
	private TextView mTextContact;
	@ViewInject(R.id.tv_phone)
	private TextView mTextPhone;
	@ViewInject(R.id.iv_ThreeD_img)
	private ImageView m3Dimg;
	@ViewInject(R.id.webview)
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near_store_info);
		initTitleBar("店铺信息");
	}

	@Override
	protected void initView() {
		// Every annotated field is null until this injection runs, so the WebView settings and
		// initData must come after it.
		ViewUtils.inject(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(false);  //  是否支持缩放
		// Without the extra, the views keep their layout contents and nothing is loaded.
		if(getIntent().getSerializableExtra("bean") != null){
			NearBean bean = (NearBean) getIntent().getSerializableExtra("bean");
			initData(bean);
		}
	}

	private void initData(NearBean bean) {
		// The parts are joined with no separator, so province, city, district and street run
		// together in one string.
		mTextAddress.setText(bean.getProvince()+ bean.getCity() + bean.getDistrict()  + bean.getAddress());
		mTextContact.setText(bean.getOwner());
		mTextPhone.setText(bean.getTelphone());
		//图片的地址不一定是有效的
		BitmapUtil.getInstance(this).displayImage(m3Dimg,bean.getImg3d());
			// The same 3D image address feeds the WebView. A null or empty address shows a toast
			// instead, and leading or trailing spaces are removed before loading.
			if(!TextUtils.isEmpty(bean.getImg3d())){
				try {
					mWebView.loadUrl(bean.getImg3d().trim());
				} catch (Exception e) {

				}

			}  else {
				WindowUtil.showToast(this,"无效的url");
			}
	}

	@Override
	protected void initListener() {

	}


}
