/*
 * Binds each filter group bean to one two-column row. The adapter keeps no state besides the
 * caller's list, and every bind redraws both texts from the bean.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.ComboInfoBean;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 右侧筛选菜单：每行一个分组，左边分组名，右边已选的值（未选时为“全部”）
 * <p>
 * Keeps the caller's list, so setBrand on a bean followed by notifyDataSetChanged shows the pick.
 */
public class ComboInfoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ComboInfoBean> beans;

	public ComboInfoAdapter(Context context, ArrayList<ComboInfoBean> beans) {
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
		// Ids equal positions, so a group's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComboInfoBean bean = beans.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_combo_info_menu_item, null);
		}
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		TextView tv_brand = ViewHolder.getView(convertView, R.id.tv_brand);
		tv_name.setText(bean.getTitle());
		// TextUtils.isEmpty treats null and "" alike, so a group never picked (brand null) and one
		// set to an empty string both show 全部.
		if (TextUtils.isEmpty(bean.getBrand())) {
			tv_brand.setText("全部");
		} else {
			// Both branches set the text, so a recycled row never keeps the previous group's pick.
			tv_brand.setText(bean.getBrand());
		}
		return convertView;
	}
}
