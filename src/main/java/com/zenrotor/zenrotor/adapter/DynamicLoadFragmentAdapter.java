/*
 * Swaps fragments from a fixed list into one container view and tracks which index is shown. The
 * constructor adds index 0 at once, so the list must not be empty. Later loadFragment calls
 * replace the shown fragment.
 */
package com.zenrotor.zenrotor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

/**
 * Fragment动态加载适配器
 * 
 */
public class DynamicLoadFragmentAdapter {
	private FragmentManager fm;
	private ArrayList<Fragment> fragments;
	private int index = 0;
	private int frameLayout;
	private Context context;

	public DynamicLoadFragmentAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, int frameLayout) {
		this.context = context;
		this.fm = fm;
		this.fragments = fragments;
		this.frameLayout = frameLayout;
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(frameLayout, this.fragments.get(index));
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	public void loadFragment(int index) {
		// An index at or past the list size shows a dialog with a message instead, and the current
		// index does nothing.
		if (fragments.size() <= index) {
			WindowUtil.showProgressDialog(context, "没有界面可以展示");
		} else if (this.index != index) {
			Fragment fragment = fragments.get(index);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(frameLayout, fragment);
			ft.commitAllowingStateLoss();
			// The new fragment's onResume and the old one's onPause are called directly, before
			// index moves to the new value.
			fragment.onResume();
			fragments.get(this.index).onPause();
			this.index = index;
		}
	}
}
