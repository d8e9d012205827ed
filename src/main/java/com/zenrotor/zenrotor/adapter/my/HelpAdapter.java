package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrotor.zenrotor.R;

/**
 * 商品详情列表的内容：只有一行提示“上拉查看图文详情”
 * <p>
 * The details screen shows everything in its list header; this single row sits below it. It must
 * not be empty: a pull-to-refresh list with an empty adapter takes every drag as a pull, so the
 * header could not be scrolled.
 */
public class HelpAdapter extends BaseAdapter {
	private Context context;

	public HelpAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_commoditydetails_help_item, null);
		}
		return convertView;
	}
}
