/*
 * Category menu adapter that shows each ComboCategory title. The selected row is drawn in thin_red
 * and all other rows in somber. setSeletedText moves the highlight and redraws, and getBeans
 * returns the backing list itself.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.ComboCategory;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 餐品，菜单的适配器
 * 
 * 
 */
public class ComboMenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ComboCategory> comboCategories;
	/**
	 * Starts at 0, so the first row is highlighted before any selection is made.
	 */
	private int select_index = 0;

	public ComboMenuAdapter(Context context,
			ArrayList<ComboCategory> comboCategories) {
		this.context = context;
		this.comboCategories = comboCategories;
	}

	@Override
	public int getCount() {
		return comboCategories.size();
	}
	public void setSeletedText(int position){
		this.select_index=position;
		// Without the redraw, the old and new rows keep their previous colors.
		notifyDataSetChanged();
	}
	/**
	 * Returns the live list, not a copy, so changes made through it need notifyDataSetChanged.
	 */
	public ArrayList<ComboCategory> getBeans(){
		return comboCategories;
	}
	@Override
	public Object getItem(int position) {
		return comboCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComboCategory comboCategory = comboCategories.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_text_16_somber_item, null);
		}
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		tv_name.setText(comboCategory.getTitle());
		// Color is set in both branches because recycled rows carry the previous color.
		if(select_index==position){
			tv_name.setTextColor(context.getResources().getColor(R.color.thin_red));
		}else{
			tv_name.setTextColor(context.getResources().getColor(R.color.somber));
		}
		return convertView;
	}
}
