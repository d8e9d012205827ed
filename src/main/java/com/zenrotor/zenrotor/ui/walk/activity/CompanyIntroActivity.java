/*
 * Shows the company introduction as swipeable web pages with a next button. getData fetches a JSON
 * array of strings, builds one BrowerFragment per string and keeps the resulting adapter in a
 * field. The click listener set in initListener reads that field to move the pager forward one
 * page.
 */
package com.zenrotor.zenrotor.ui.walk.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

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
 * 公司介绍
 */
public class CompanyIntroActivity extends BaseActivity {

	@ViewInject(R.id.viewpager)
	private ViewPager mViewPager;

	@ViewInject(R.id.Iv_Next)
	private ImageView next;

	/**
	 * Null until a non-empty response arrives; while it is null, the next button does nothing.
	 */
	private ViewPagerFragmentStateAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk_company_introduce);
		initTitleBar("公司介绍");
	}

    @Override
    protected void initView() {
		ViewUtils.inject(this);
    	getData();
    }

    @Override
    protected void initListener() {
    	next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Advances only while a later page exists: with 3 pages and the pager on index 2,
				// 2 + 1 < 3 is false, so it stays on the last page.
				if (adapter != null)
					if (mViewPager.getCurrentItem() + 1 < adapter.getCount())
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			}
		});
    }

	private void getData(){
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this,"请求中");
		HttpUtil.get("api/item/gorunju", this, new TextRequestCallBack(dialog) {
			@Override
			public void success(ResponseInfo<String> responseInfo) {
				 ArrayList<String> entity = null;
				try {
					entity = JsonUtils.getArrayStr(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// An empty array or a parse error shows no message here and leaves the pager
				// without an adapter.
				if(entity!=null&&entity.size()>0){
					ArrayList<Fragment> fragments = new ArrayList<Fragment>();
					for (int i = 0; i < entity.size(); i++) {
						fragments.add(new BrowerFragment(entity.get(i)));
					}
					adapter = new ViewPagerFragmentStateAdapter(getSupportFragmentManager(),fragments);
					mViewPager.setAdapter(adapter);
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				// A network failure only shows a toast; adapter stays null, so the next button
				// stays inert.
				WindowUtil.showToast(CompanyIntroActivity.this,"获取详情失败");
			}
		});
	}


}
