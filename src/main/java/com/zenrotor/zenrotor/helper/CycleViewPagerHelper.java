/*
 * Builds and updates the dot indicator row under a carousel. addCycle appends one ImageView per
 * page to a LinearLayout, and CycleListener later marks at most one of those dots as selected.
 * Both methods work on the same layout passed in, so CycleListener needs addCycle to have added at
 * least Count children to it first.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.view.DipConvertHelper;

public class CycleViewPagerHelper {
	private Activity activity;
	public CycleViewPagerHelper(Activity activity) {
		this.activity=activity;
	}
	/***
	 * 添加轮播图小圆点
	 * @param mLayoutBottom
	 * @param CycleNum
	 */
	public  void  addCycle(LinearLayout mLayoutBottom,int CycleNum){		
		for (int i = 0; i < CycleNum; i++) {
			// Each dot is 10dp square with 3dp margins on each side, and every dp value is
			// converted to pixels for this activity's display.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.width=new DipConvertHelper().DipToPx(activity, 10);
			params2.height=new DipConvertHelper().DipToPx(activity, 10);
			params2.leftMargin=new DipConvertHelper().DipToPx(activity, 3);
			params2.rightMargin=new DipConvertHelper().DipToPx(activity, 3);
			ImageView cicre = new ImageView(activity);
			cicre.setLayoutParams(params2);
			// Each dot starts unselected here; CycleListener switches its selected state later.
			cicre.setBackgroundResource(R.drawable.selector_pointer);
			// 往indicator容器中添加indicatior
			mLayoutBottom.addView(cicre);
			
		}
	}
	/***
	 * 轮播监听
	 * @param selectPage
	 * @param Count
	 * @param mLayoutBottom
	 */
	public void  CycleListener(int selectPage,int Count,LinearLayout mLayoutBottom){
		// selectPage is 1-based: with Count 4 and selectPage 2, child 1 is selected and children
		// 0, 2 and 3 are cleared. A selectPage of 0 clears all dots, and a value above Count
		// leaves them unchanged.
		if (selectPage<=Count) {			
			for (int i = 0; i < Count; i++) {
				if (i == selectPage-1) {
					mLayoutBottom.getChildAt(i).setSelected(true);
				} else {
					mLayoutBottom.getChildAt(i).setSelected(false);
				}
			}
		}
		
	}
}
