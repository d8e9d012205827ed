/*
 * Both touch hooks return false, so the pager neither intercepts a drag from its pages nor handles
 * one itself; swipes never change the page, only code calls do.
 */
package com.zenrotor.zenrotor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的ViewPager：页面只随 setCurrentItem 切换（主界面由底部的标签切换）
 */
public class NoScollViewPager extends ViewPager {

	public NoScollViewPager(Context context) {
		super(context);
	}

	public NoScollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
