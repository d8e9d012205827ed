/*
 * Reads the default display's width in pixels once, at construction, so a later rotation is not
 * reflected in getWidth.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenSizeHelper {

	private int width;

	public ScreenSizeHelper(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
	}

	/** 屏幕宽度（像素） */
	public int getWidth() {
		return width;
	}
}
