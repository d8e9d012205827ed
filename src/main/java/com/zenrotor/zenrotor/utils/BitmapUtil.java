/*
 * Wraps the xUtils BitmapUtils loader, with memory and disk caching on, so callers load an image
 * URL into an ImageView or clear the cache through one shared instance.
 */
package com.zenrotor.zenrotor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.zenrotor.zenrotor.R;

public class BitmapUtil {

	private BitmapUtils bitmapUtils;
	private static BitmapUtil instance;

	public BitmapUtil(Context context) {
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
	}

	public static BitmapUtil getInstance(Context context) {
		synchronized (context) {
			// Created lazily on the first call; later calls return that same object whatever
			// context they pass.
			if (instance == null) {
				instance = new BitmapUtil(context);
			}
			return instance;
		}
	}

	public void displayImage(ImageView imageView, String url) {
		if (TextUtils.isEmpty(url)) {
			imageView.setImageResource(R.drawable.icon_default);
		} else {
			bitmapUtils.display(imageView, url);
		}
	}

	public void clearCache() {
		bitmapUtils.clearCache();
	}
}
