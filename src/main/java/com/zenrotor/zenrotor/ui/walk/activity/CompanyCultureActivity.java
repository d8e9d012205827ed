/*
 * Shows the company culture pages as swipeable web pages. initView binds the pager and calls
 * getData. getData fetches a JSON array of strings, wraps each string in a BrowerFragment and sets
 * a ViewPagerFragmentStateAdapter holding those fragments on the pager, one page per string.
 */
package com.zenrotor.zenrotor.ui.walk.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.ViewPagerFragmentStateAdapter;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.BrowerFragment;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 此设计
 * view和data不分开
 * 公司文化
 */
public class CompanyCultureActivity extends BaseActivity {


	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk_company_culture);
		initTitleBar("企业文化");
	}

    @Override
    protected void initView() {
		ViewUtils.inject(this);
    	getData();
    }


	private void getData(){
		// The dialog is passed to TextRequestCallBack together with the request.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this,"请求中");
		HttpUtil.get("api/item/wenhua", this, new TextRequestCallBack(dialog) {
			@Override
			public void success(ResponseInfo<String> responseInfo) {
				 // Stays null when parsing throws, which sends the result to the empty-data toast
				 // below.
				 ArrayList<String> entity = null;
				try {
					entity = JsonUtils.getArrayStr(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(entity!=null&&entity.size()>0){
					ArrayList<Fragment> fragments = new ArrayList<Fragment>();
					for (int i = 0; i < entity.size(); i++) {
						// Page order follows array order; for example, a three-element array
						// yields pages 0, 1 and 2.
						fragments.add(new BrowerFragment(entity.get(i)));
					}
					viewPager.setAdapter(
									new ViewPagerFragmentStateAdapter(getSupportFragmentManager(), fragments));
				}else{
					// Reached both for an empty array and for a parse error.
					WindowUtil.showToast(CompanyCultureActivity.this,"返回数据为空");
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(CompanyCultureActivity.this,"获取详情失败");
			}
		});
	}

    @Override
    protected void initListener() {

    }



}
