/*
 * A menu tab of three rows. Views are injected after inflation, each row is given this fragment as
 * its click listener once the view exists, and a click starts the screen that matches the clicked
 * view's id.
 */
package com.zenrotor.zenrotor.ui.walk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.ui.walk.activity.CompanyCultureActivity;
import com.zenrotor.zenrotor.ui.walk.activity.CompanyIntroActivity;
import com.zenrotor.zenrotor.ui.walk.activity.NewsActivity;

/**
 * 走四方: the walk tab, a menu that opens the company introduction, the company culture and the
 * news. It loads nothing itself; each screen fetches its own content.
 */
public class WalkFragment extends Fragment implements View.OnClickListener {

	/** 公司介绍 */
	@ViewInject(R.id.layout_company_intro)
	private RelativeLayout layoutIntro;
	/** 企业文化 */
	@ViewInject(R.id.layout_company_culture)
	private RelativeLayout layoutCulture;
	/** 新闻资讯 */
	@ViewInject(R.id.layout_news)
	private RelativeLayout layoutNews;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_walk, container, false);
		// Fills the @ViewInject fields from the inflated view. onViewCreated uses those fields, so
		// injection has to happen here, before any of them is read.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// All three rows share this one listener, and onClick tells them apart by view id.
		layoutIntro.setOnClickListener(this);
		layoutCulture.setOnClickListener(this);
		layoutNews.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A view with any id other than the three listed starts nothing.
		switch (v.getId()) {
		case R.id.layout_company_intro:
			startActivity(new Intent(getActivity(), CompanyIntroActivity.class));
			break;
		case R.id.layout_company_culture:
			startActivity(new Intent(getActivity(), CompanyCultureActivity.class));
			break;
		case R.id.layout_news:
			startActivity(new Intent(getActivity(), NewsActivity.class));
			break;
		}
	}
}
