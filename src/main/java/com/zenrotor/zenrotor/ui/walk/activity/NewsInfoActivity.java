/*
 * Shows a news detail screen. initView binds the name, date, picture and content views but fills
 * only the picture, loading a fixed remote image through BitmapUtil. The text views keep their
 * layout contents.
 */
package com.zenrotor.zenrotor.ui.walk.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;

/**
 * 此设计
 * view和data不分开
 */
public class NewsInfoActivity extends BaseActivity {

	@ViewInject(R.id.tv_name)
	private TextView mTextName;
	@ViewInject(R.id.tv_date)
	private TextView mTextDate;
	@ViewInject(R.id.iv_img)
	private ImageView mImaPicture;
	@ViewInject(R.id.tv_content)
	private TextView mTextContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk_news_info);
		initTitleBar("新闻详情");
	}

    @Override
    protected void initView() {
		// Injection must come first, because mImaPicture is null until it runs.
		ViewUtils.inject(this);
		BitmapUtil.getInstance(this).displayImage(mImaPicture,"http://auto.fznews.com.cn/newsimages/2011-4-21/201142115117588.jpg");
	}

    @Override
    protected void initListener() {

    }


}
