/*
 * Converts dp to pixels using the display density.
 */
package com.zenrotor.zenrotor.view;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DipConvertHelper {

	/**
	 * dp 转像素（四舍五入）
	 */
	public int DipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, which gives
		// 5 px.
		return (int) (dip * density + 0.5f);
	}
}
