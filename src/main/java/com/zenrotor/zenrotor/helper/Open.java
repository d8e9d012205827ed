/*
 * Static helpers that hand a url or phone number to whatever app handles the implicit Intent,
 * started from the given Activity.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开外部应用：浏览器、拨号
 */
public class Open {

	/**
	 * 用系统浏览器打开网址
	 */
	public static void OpenBrowser(Activity activity, String url) {
		// If no app can view the Uri, startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * 打开拨号界面并填好号码（ACTION_DIAL，由用户自己拨出，不需要拨号权限）
	 */
	public static void OpenPhone(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
