/*
 * Lists first-level case categories, one row per bean with its title. It uses the row layout
 * view_main_caseshowmenu, which MenutwoAdapter also uses, so editing that layout changes both
 * menus.
 */
package com.zenrotor.zenrotor.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.CaseShowMenuBean;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 精品案例筛选的一级分类: one row per category, showing its title.
 * The list is kept by reference: the screen refills it and calls notifyDataSetChanged.
 */
public class CaseShowMenuAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Caller-owned and read live; it must be non-null for getCount.
	 */
	private ArrayList<CaseShowMenuBean> beans;

	public CaseShowMenuAdapter(Context context, ArrayList<CaseShowMenuBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids do not stay with a category when the list is refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaseShowMenuBean bean = beans.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_main_caseshowmenu, null);
		}
		TextView textTitle = ViewHolder.getView(convertView, R.id.tv_title);
		// Rewritten on every bind, since convertView may be a row that showed another category.
		textTitle.setText(bean.getTitle());
		return convertView;
	}

}
