/*
 * Renders a row of MaxNum star ImageViews into a LinearLayout and keeps the chosen rating.
 * createStat adds the stars, optionally makes each one clickable, and pre-fills the first
 * selectNum of them. setIsOnclik and setSelectNum must be called before createStat, because it
 * reads both only while it builds the row. getStartNum then returns the current rating.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrotor.zenrotor.view.DipConvertHelper;

public class StarHelper {
	private Activity activity;
	private int MaxNum;
	private int size;
	private LinearLayout layout;
	private int unSelect;
	private int Selected;
	/**
	 * The current rating: 0 until createStat or a click sets it.
	 */
	private int MyPingJia = 0;
	private boolean isOnClik = true;
	private int selectNum = 0;
	/**
	 * size is used directly as width and height in pixels, while the left margin is converted from
	 * 7dp.
	 */
	public StarHelper(Activity activity, int MaxNum, int size,
			LinearLayout layout, int unSelect, int Selected) {
		super();
		this.activity = activity;
		this.MaxNum = MaxNum;
		this.size = size;
		this.layout = layout;
		this.unSelect = unSelect;
		this.Selected = Selected;
	}
	/***
	 * 创建星级
	 */
	public void createStat() {
		// Star j is found again later with getChildAt(j), so the layout must start empty, or
		// existing children would shift every index.
		for (int i = 0; i < MaxNum; i++) {
			final int index = i;
			ImageView imageView = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = new DipConvertHelper().DipToPx(activity, 7);
			params.width = size;
			params.height = size;
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(unSelect);
			layout.addView(imageView);
			if (isOnClik) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking star index 2 sets the rating to 3, paints stars 0 to 2 as
						// selected and paints the rest as unselected.
						MyPingJia = index + 1;
						for (int j = 0; j < MaxNum; j++) {
							if (j <= index) {
								layout.getChildAt(j).setBackgroundResource(Selected);
							} else {
								layout.getChildAt(j).setBackgroundResource(unSelect);
							}
						}
					}
				});
			}
		}
		// selectNum is capped at MaxNum: with MaxNum 5, selectNum 3 fills three stars and rates 3,
		// while selectNum 7 fills all five and rates 5. A negative selectNum paints nothing but is
		// still stored as the rating.
		if (selectNum < MaxNum) {
			for (int i = 0; i < selectNum; i++) {
				layout.getChildAt(i).setBackgroundResource(Selected);
			}
			MyPingJia = selectNum;
		} else {
			for (int i = 0; i < MaxNum; i++) {
				layout.getChildAt(i).setBackgroundResource(Selected);
			}
			MyPingJia = MaxNum;
		}

	}

	public void setIsOnclik(boolean isOnClik) {
		this.isOnClik = isOnClik;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public int getStartNum() {
		return MyPingJia;
	}

}
