package com.zenrotor.zenrotor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager的Fragment适配器: one page per fragment of the list, in list order. Pages far from the
 * current one are destroyed and only their state is kept.
 */
public class ViewPagerFragmentStateAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public ViewPagerFragmentStateAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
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
}
