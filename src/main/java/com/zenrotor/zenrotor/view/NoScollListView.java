package com.zenrotor.zenrotor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部行的高度测量，用于放在ScrollView或另一个列表的头部里
 */
public class NoScollListView extends ListView {

	public NoScollListView(Context context) {
		super(context);
	}

	public NoScollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size the spec can carry makes the list measure all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
