/*
 * Pairs each fragment with its title for a tabbed pager; the page count comes from the fragment
 * list alone.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 带标题的fragment分页适配器（订单管理、商品详情第二页）
 * <p>
 * Page i is fragments.get(i) with the title titles[i], which the tab indicator shows.
 */
public class OrderManageViewPagerAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private ArrayList<Fragment> fragments;

	public OrderManageViewPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as fragments: with three fragments and two titles,
		// position 2 throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
