package com.zenrotor.zenrotor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView: it is measured tall enough for all its rows, so inside a ScrollView it shows
 * every item and the ScrollView does the scrolling.
 */
public class NoScollGridView extends GridView {

	public NoScollGridView(Context context) {
		super(context);
	}

	public NoScollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec holds makes GridView measure all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
