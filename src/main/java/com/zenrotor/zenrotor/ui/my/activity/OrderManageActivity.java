/*
 * Shows the user's orders split across four status tabs, each an OrderManageFragment given its tab
 * index, in a ViewPager driven by a TabPageIndicator. Tab data loads lazily. initView starts tab
 * 0, and the indicator's page-change listener starts any other tab the first time it is selected.
 * The isLoad flags ("0"/"1", one per index) make sure these two paths call each fragment's
 * BeginSetData only once. A caller picks the starting tab with the SELECT_PAGER int extra.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.adapter.my.OrderManageViewPagerAdapter;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.my.fragment.OrderManageFragment;
import com.zenrotor.zenrotor.view.TabPageIndicator;

import java.util.ArrayList;

/**
 *  订单管理
 */
public class OrderManageActivity extends BaseActivity {
	@ViewInject(R.id.tab_TabPageIndicator)
	private TabPageIndicator pageIndicator;
	@ViewInject(R.id.vp_ViewPager)
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String[] Title = { "待付款", "待发货", "待收货", "已完成" };
	// 每个页面是否已加载数据 "0"未加载 "1"已加载
	private ArrayList<String> isLoad = new ArrayList<String>();

	public static String SELECT_PAGER = "select_pager";
	// 0表示待付款 1表示待发货 2 待收货 3已完成
	private int select_pager = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ordermanage);
		initTitleBar("订单管理");
		// Defaults to 0, the first tab, when the extra is absent.
		select_pager = getIntent().getIntExtra(SELECT_PAGER, 0);
		// Any value outside 0 to 3 matches no case and leaves the pager on its first page.
		// setCurrentItem assumes initView has already injected viewPager and set its adapter.
		switch (select_pager) {
		case 0:
			viewPager.setCurrentItem(0);
			break;
		case 1:
			viewPager.setCurrentItem(1);
			break;
		case 2:
			viewPager.setCurrentItem(2);
			break;
		case 3:
			viewPager.setCurrentItem(3);
			break;
		}
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// The limit equals the tab count, so all four fragments stay alive and a loaded tab is not
		// rebuilt when the user swipes away from it.
		viewPager.setOffscreenPageLimit(Title.length);
		for (int i = 0; i < Title.length; i++) {
			// Title, fragments and isLoad grow together, so index i refers to the same tab in all
			// three lists.
			fragments.add(new OrderManageFragment(i));
			isLoad.add("0");
		}
		if (fragments.size() > 0) {
			// Tab 0 is flagged before it loads, so a later onPageSelected(0) does not load it a
			// second time.
			isLoad.set(0, "1");
			((OrderManageFragment) fragments.get(0)).BeginSetData();
		}
		OrderManageViewPagerAdapter adapter = new OrderManageViewPagerAdapter(
				getSupportFragmentManager(), Title, fragments);
		viewPager.setAdapter(adapter);
		pageIndicator.setViewPager(viewPager);
	}

	@Override
	protected void initListener() {
		pageIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// arg0 is the selected page index, which is also the index into fragments
						// and isLoad.
						if (isLoad.get(arg0).equals("0")) {
							((OrderManageFragment) fragments.get(arg0))
									.BeginSetData();
							isLoad.set(arg0, "1");
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
	}

}
