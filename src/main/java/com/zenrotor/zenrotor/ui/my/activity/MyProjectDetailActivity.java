/*
 * Displays one plan application record that MyProjectActivity passes under the "bean" extra: name,
 * phone, creation time, requirement text and a handled or unhandled flag image. initView reads the
 * extra and fills the views through initData. When the extra is absent it shows a toast instead
 * and leaves every view as the layout gives it.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.MyProjectBean;
import com.zenrotor.zenrotor.helper.TimeHelper;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.WindowUtil;

/**我的方案申请记录详情*/
public class MyProjectDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_name)
	private TextView mTextName;
	@ViewInject(R.id.tv_phone)
	private TextView mTextPhone;
	@ViewInject(R.id.iv_flag)
	private ImageView mImgFlag;
	@ViewInject(R.id.tv_need)
	private TextView mTextNeed;
	@ViewInject(R.id.tv_time)
	private TextView mTextTime;
	
	private MyProjectBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_project_detail);
		initTitleBar("记录详情");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		if(getIntent().getSerializableExtra("bean")!=null){
			bean=(MyProjectBean)getIntent().getSerializableExtra("bean");
			initData();
		}else{
			WindowUtil.showToast(this, "获取数据源失败");
		}
	}
	
	private void initData() {
		mTextName.setText(bean.getName());
		mTextPhone.setText(bean.getMobile());
		mTextTime.setText(TimeHelper.ParserTime(bean.getCreate_time()));

		// Status "1" shows the solved icon, and any other non-empty value shows the unsolved one.
		// Null or empty leaves the image with the background the layout gives it.
		if(bean.getStatus()!=null&&!bean.getStatus().equals("")){
			if(bean.getStatus().equals("1")){
				//已处理
				mImgFlag.setBackgroundResource(R.drawable.icon_solved);
			}else{
				//未处理
				mImgFlag.setBackgroundResource(R.drawable.icon_unsolved);
			}
		}
		
		mTextNeed.setText(bean.getRemand());
		
	}

	@Override
	protected void initListener() {
		
	}

}
