/*
 * A lazily made single registry maps names to live Activities in insertion order. All methods are
 * synchronized, so calls from any thread see one consistent map.
 */
package com.zenrotor.zenrotor.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 界面管理：登记所有存活的Activity，以类的简单名为键（同一个类只记最后登记的那个）。
 * BaseActivity 在 onCreate 时 put，在 onDestroy 时 finish。
 */
public class ActivityManager {

	private static ActivityManager instance;

	private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * 登记一个界面，已有同名的会被替换
	 */
	public synchronized void put(String name, Activity activity) {
		// A replaced Activity leaves the map without being finished, so clearAll no longer reaches
		// it.
		activities.put(name, activity);
	}

	/**
	 * 移除该名字的界面，它还没在关闭时把它关闭
	 */
	public synchronized void finish(String name) {
		Activity activity = activities.remove(name);
		// Skips finish when the Activity is already finishing, so a call made during its own
		// closing does not finish it twice.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭所有登记的界面并清空
	 */
	public synchronized void clearAll() {
		// Copied and cleared first, so the loop walks a snapshot and later finish calls for these
		// names find nothing.
		ArrayList<Activity> all = new ArrayList<Activity>(activities.values());
		activities.clear();
		for (Activity activity : all) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
