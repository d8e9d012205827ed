/*
 * Adapter that always shows exactly one cell, built from a single FavorableBean: its first cover
 * image, goods title and ￥-prefixed price.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.FavorableBean;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

public class FavorableDetailsAdapter extends BaseAdapter {
	private Context context;
	private FavorableBean bean;

	public FavorableDetailsAdapter(Context context, FavorableBean bean) {
		this.context = context;
		this.bean = bean;
	}

	@Override
	public int getCount() {
		// Count is fixed at 1, so getItem returns the same bean for any position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return bean;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_combo_info_gridview_item, null);
		}
		ImageView iv_image = ViewHolder.getView(convertView, R.id.iv_image);
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.getView(convertView, R.id.tv_price);
		// With no cover, the image is not reset, so a recycled cell keeps whatever image it last
		// showed.
		if(bean.getCover()!=null&&bean.getCover().length!=0){
			BitmapUtil.getInstance(context).displayImage(iv_image, bean.getCover()[0]);
		}
		tv_name.setText(bean.getGoods_title());
		// A price of 8 is shown as ￥8 by plain string concatenation.
		tv_price.setText("￥"+bean.getPrice());
		return convertView;
	}
}
