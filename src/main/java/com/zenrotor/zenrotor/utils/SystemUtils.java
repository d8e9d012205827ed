/*
 * Static helpers on the system settings and the current window. The settings methods change the
 * brightness for the whole device, while setScreenBrightness changes only this activity's window.
 */
package com.zenrotor.zenrotor.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度：系统亮度取值 0-255。
 */
public class SystemUtils {

	/**
	 * 当前系统屏幕亮度（0-255），读不到时为0
	 */
	public static int getScreenBrightness(Activity activity) {
		try {
			return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			// 0 is also a real brightness, so callers cannot tell a missing setting from the
			// darkest value.
			return 0;
		}
	}

	/**
	 * 设置系统亮度模式：0 手动（SCREEN_BRIGHTNESS_MODE_MANUAL），1 自动。
	 * 写系统设置需要 WRITE_SETTINGS 授权，没有时不改
	 */
	public static void setScreenMode(Activity activity, int mode) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置本界面窗口的亮度（0-255）
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Maps 0-255 onto the 0.0-1.0 range the window uses. For example, 128 becomes about 0.5.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 把亮度（0-255）保存为系统亮度。需要 WRITE_SETTINGS 授权，没有时不存
	 */
	public static void saveScreenBrightness(Activity activity, int brightness) {
		try {
			Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
