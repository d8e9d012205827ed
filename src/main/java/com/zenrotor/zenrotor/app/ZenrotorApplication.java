/*
 * Initialises ShareSDK and then the global Universal Image Loader once at process start, so image
 * displays elsewhere find the loader ready.
 */
package com.zenrotor.zenrotor.app;

import android.app.Application;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ZenrotorApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// ShareSDK初始化
		ShareSDK.initSDK(this);

		// Universal imageLoader 初始化
		initImageLoader();

	}

	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		// Every display caches in memory and on disk and fades the bitmap in over 100 ms unless a
		// call passes its own options.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100)).build();

		// Three download threads, decoded images held at most 640x480 in memory, one cached size
		// per image, a memory cache size of 2 * 1024 = 2048, and 5000 ms connect and 30000 ms read
		// timeouts.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).memoryCacheExtraOptions(640, 480)
		// default = device screen dimensions
				.threadPoolSize(3)
				// connectTimeout (5 s), readTimeout (30 s) 超时时间
				.memoryCacheSize(2 * 1024).denyCacheImageMultipleSizesInMemory().imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.defaultDisplayImageOptions(options).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);
	}

}
