/*
 * Fills a grid with hot search keywords, one cell per bean, read from the caller's list each time
 * the grid asks.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.HotSearchBean;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 热门搜索关键字
 */
public class ComboSearchGridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller: an empty list gives a grid with no cells, while null fails at
	 * getCount.
	 */
	private ArrayList<HotSearchBean> beans;

	public ComboSearchGridViewAdapter(Context context, ArrayList<HotSearchBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	/**
	 * Returns the HotSearchBean at the position.
	 */
	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the layout root's width and height attributes are
			// dropped.
			convertView = View.inflate(context, R.layout.view_combo_search_item, null);
		}
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		// The keyword is set on every bind, so a reused cell never shows stale text.
		tv_name.setText(beans.get(position).getKeyword());
		return convertView;
	}
}
