/*
 * Serves a caller-owned fragment list to the main tab pager, page i being fragments.get(i).
 */
package com.zenrotor.zenrotor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenrotor.zenrotor.view.NoScollViewPager;

import java.util.ArrayList;

/**
 * 主界面各标签页的适配器，创建时就设给传入的pager
 */
public class NoScollViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public NoScollViewPagerAdapter(NoScollViewPager pager, ArrayList<Fragment> fragments, FragmentManager manager) {
		super(manager);
		this.fragments = fragments;
		// Runs inside the constructor, so the pager holds this adapter before the caller gets it
		// back; the list is read through the same reference afterwards.
		pager.setAdapter(this);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
