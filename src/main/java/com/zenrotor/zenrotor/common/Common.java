/*
 * Holds shared key strings, photo request codes and storage paths used across the app.
 */
package com.zenrotor.zenrotor.common;

import android.os.Environment;

import java.io.File;

public class Common {
	public static final String FIRST_USE = "first_use";
	/**
	 * true 打开 false 关闭
	 */
	public static final String STATUS = "status";
	public static final String SET_UPDATE = "set_update";
	public static final String SET_RECEIVE = "set_inform";
	public static final String DATA = "data";

	public static final String ALL = "-111110";// 筛选条件，全部

	public static final String UPDATA_PERSONDATA = "updata_persondata";//修改个人资料
	public static final String UPDATA_SHEJI  = "updata_shengbaosheji";//修改社保设置

	public final static String PHOTO_NAME = "zenrotor_picture";

	/**
	 * 启动相机
	 */
	public final static int PHOTO_CAMERA = 250;
	/**
	 * 启动相册
	 */
	public final static int PHOTO_SYSTEM = 200;

	/**
	 * Read once when the class loads; PHOTO_SHARE below is built from it by string concatenation,
	 * giving the storage root followed by /zenrotor/share/.
	 */
	public static File sdcardDir =Environment.getExternalStorageDirectory();

	/**
	 * 各站点信息图片
	 */
	public static final String PHOTO_SHARE = sdcardDir + "/zenrotor/share/";

	/**
	 * Not final, so any code can change the menu count at runtime.
	 */
	public static int MAIN_MENU_NUM = 6;

}
