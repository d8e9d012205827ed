/*
 * Feeds a fixed main menu grid from two parallel arrays: drawable ids held in the class, and names
 * loaded from the main_menu string array resource. The row count comes from Common.MAIN_MENU_NUM,
 * and each position indexes both arrays. That constant must not exceed six or the string array's
 * length, or getView throws ArrayIndexOutOfBoundsException.
 */
package com.zenrotor.zenrotor.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.common.Common;
import com.zenrotor.zenrotor.utils.ViewHolder;

public class MenuAdapter extends BaseAdapter{

	/**
	 * This order must match the order of names in the main_menu resource, since the same index
	 * picks from both.
	 */
	private int[] menuIcon = {R.drawable.icon_main_menu1, R.drawable.icon_main_menu2, R.drawable.icon_main_menu_three,
							  R.drawable.icon_main_menu4, R.drawable.icon_main_menu5, R.drawable.icon_main_menu6};
	private String[] menuName;
	private Context context;

	public MenuAdapter(Context context) {
		this.context = context;
		menuName = context.getResources().getStringArray(R.array.main_menu);
	}

	@Override
	public int getCount() {
		return Common.MAIN_MENU_NUM;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id boxed as an Integer, not a name or a data object.
		return menuIcon[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_main_menu_item, null);
		}
		ImageView imageView = ViewHolder.getView(convertView, R.id.iv_img);
		TextView textView = ViewHolder.getView(convertView, R.id.tv_name);
		imageView.setImageResource(menuIcon[position]);
		textView.setText(menuName[position]);
		return convertView;
	}

}
