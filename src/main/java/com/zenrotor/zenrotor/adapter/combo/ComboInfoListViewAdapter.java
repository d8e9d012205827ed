/*
 * List adapter for Product items. Each row shows the first cover, the title, the content as the
 * type and a ￥-prefixed price. A visibleSale flag decides whether the sales text is shown, and
 * recycled rows are refilled on each call.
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
 * 套餐具体信息 包含的商品
 * 
 * 
 */
public class ComboInfoListViewAdapter extends BaseAdapter {
	private ArrayList<Product> products;
	private Context context;
	/**
	 * Off by default. setVisibleSale only stores the value, so the caller must call
	 * notifyDataSetChanged to redraw visible rows.
	 */
	private boolean visibleSale=false;

	public ComboInfoListViewAdapter(Context context,
			ArrayList<Product> products) {
		this.context = context;
		this.products = products;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row id equals position, so ids shift whenever the list changes.
		return position;
	}
	public void setVisibleSale(boolean visible){
		this.visibleSale=visible;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = products.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_combo_info_listview_item, null);
		}
		ImageView iv_image = ViewHolder.getView(convertView, R.id.iv_image);
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		TextView tv_type = ViewHolder.getView(convertView, R.id.tv_type);
		TextView tv_price = ViewHolder.getView(convertView, R.id.tv_price);
		TextView tv_sales = ViewHolder.getView(convertView, R.id.tv_sales);
		// A null or empty cover array shows the default icon, which also replaces a recycled row's
		// picture.
		if (product.getCover() != null && product.getCover().length > 0) {
			BitmapUtil.getInstance(context).displayImage(iv_image,
					product.getCover()[0]);
		} else {
			iv_image.setImageResource(R.drawable.icon_default);
		}
		tv_name.setText(product.getTitle());
		tv_type.setText(product.getContent());
		tv_price.setText("￥" + product.getPrice());
		// Visibility is set in both branches on every bind, so recycled rows never keep a stale
		// state.
		if(visibleSale){
			tv_sales.setVisibility(View.VISIBLE);
		}else{
			tv_sales.setVisibility(View.GONE);
		}
		return convertView;
	}
}
