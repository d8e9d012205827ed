/*
 * Single-choice list adapter in which each Product row shows its title and a checkbox. Only the
 * row at the stored position is checked. setPosition stores the choice and redraws, and getData
 * and getSelectId read the title and id at a given position.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 *套餐详情的菜单选择适配器
 * 
 */
public class ComboInfoMenuInfoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Product> beans;
	/**
	 * -1 means nothing is selected, because no row position equals it.
	 */
	private int position=-1;
	public ComboInfoMenuInfoAdapter(
			Context context, ArrayList<Product> beans) {
		this.context=context;
		this.beans=beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}
	public void setPosition(int position){
		this.position=position;
		// The redraw lets the old row uncheck and the new one check.
		notifyDataSetChanged();
	}
	public String getData(int position){
		return beans.get(position).getTitle();
	}
	public String getSelectId(int position){
		return beans.get(position).getId();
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
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Product bean=beans.get(position);
		if(convertView==null)
		{
			convertView=View.inflate(context, R.layout.view_combo_menu_info_item, null);
		}
		TextView tv_name=ViewHolder.getView(convertView, R.id.tv_name);
		CheckBox cb_check=ViewHolder.getView(convertView, R.id.cb_check);
		// Both states are set, so recycled rows don't keep an old check mark.
		if(position!=-1&&this.position==position)
		{
			cb_check.setChecked(true);
		}else {
			cb_check.setChecked(false);
		}
		tv_name.setText(bean.getTitle());
		return convertView;
	}
	

}
