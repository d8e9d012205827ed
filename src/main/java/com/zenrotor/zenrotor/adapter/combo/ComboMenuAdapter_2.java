/*
 * Category adapter that shows each ComboCategory title with its first image, loaded through
 * Universal Image Loader, or the default icon. setSeletedText stores an index and redraws.
 * getBeans hands out the backing list itself.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.ComboCategory;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class ComboMenuAdapter_2 extends BaseAdapter {
	private Context context;
	private ArrayList<ComboCategory> comboCategories;
	/**
	 * Starts at 0 and changes only through setSeletedText.
	 */
	private int select_index = 0;

	public ComboMenuAdapter_2(Context context,
			ArrayList<ComboCategory> comboCategories) {
		this.context = context;
		this.comboCategories = comboCategories;
	}

	@Override
	public int getCount() {
		return comboCategories.size();
	}

	public void setSeletedText(int position) {
		this.select_index = position;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so edits made through it need notifyDataSetChanged before the view
	 * updates.
	 */
	public ArrayList<ComboCategory> getBeans() {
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
			convertView = View.inflate(context, R.layout.view_somber_item, null);
		}
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		ImageView iv_icon = ViewHolder.getView(convertView, R.id.iv_icon);
		tv_name.setText(comboCategory.getTitle());
		// A null or empty imgpic array shows the default icon, which also replaces any image from
		// a recycled row.
		if (comboCategory.getImgpic() != null
				&& comboCategory.getImgpic().length > 0) {
			// ImageLoader.getInstance() must already be initialised before the first bind, or
			// displayImage throws.
			ImageLoader.getInstance().displayImage(
					comboCategory.getImgpic()[0], iv_icon);
		} else {
			iv_icon.setImageResource(R.drawable.icon_default);
		}
		return convertView;
	}
}
