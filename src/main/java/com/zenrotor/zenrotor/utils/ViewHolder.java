/*
 * Adapter helper: the first call for a convertView attaches an id-to-view cache as its tag, and
 * later calls find the view in that cache.
 */
package com.zenrotor.zenrotor.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的控件缓存：找到的控件存在 convertView 的 tag 里，复用时不再 findViewById。
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View convertView, int id) {
		// The tag must not be used for anything else, or this cast fails.
		SparseArray<View> views = (SparseArray<View>) convertView.getTag();
		if (views == null) {
			views = new SparseArray<View>();
			convertView.setTag(views);
		}
		View child = views.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			views.put(id, child);
		}
		return (T) child;
	}
}
