/*
 * Shows a category's products as image-and-title cells, read from the caller's list on each call.
 * The picture is the first cover url loaded through BitmapUtil, or a default icon when there is no
 * cover.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 套餐分类下的商品分组（图片 + 标题）
 */
public class ComboContentAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Product> beans;

	public ComboContentAdapter(Context context, ArrayList<Product> beans) {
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
		// The id is the position, so an id does not stay with its product when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = beans.get(position);
		if (convertView == null) {
			// Only a new cell is inflated; a recycled one keeps its views and gets fresh contents
			// below.
			convertView = View.inflate(context, R.layout.view_combo_content_item, null);
		}
		ImageView iv_image = ViewHolder.getView(convertView, R.id.iv_image);
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		// Set on every bind, a recycled cell would otherwise keep the previous image.
		if (product.getCover() != null && product.getCover().length > 0) {
			// Only cover[0] is shown: a cover of three urls shows the first and ignores the other
			// two.
			BitmapUtil.getInstance(context).displayImage(iv_image, product.getCover()[0]);
		} else {
			iv_image.setImageResource(R.drawable.icon_default);
		}
		tv_name.setText(product.getTitle());
		return convertView;
	}
}
