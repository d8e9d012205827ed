package com.zenrotor.zenrotor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.CaseShowMenu2Bean;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 精品案例筛选的二级属性: one row per property, showing its value (the first row is the local "全部").
 * The list is kept by reference: the screen refills it and calls notifyDataSetChanged.
 */
public class MenutwoAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CaseShowMenu2Bean> beans;

	public MenutwoAdapter(Context context, ArrayList<CaseShowMenu2Bean> beans) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CaseShowMenu2Bean bean = beans.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_main_caseshowmenu, null);
		}
		TextView textTitle = ViewHolder.getView(convertView, R.id.tv_title);
		textTitle.setText(bean.getProperty_value());
		return convertView;
	}

}
