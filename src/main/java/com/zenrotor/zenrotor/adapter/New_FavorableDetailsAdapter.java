/*
 * Grid adapter for the goods of one FavorableBean. Each cell shows the first cover image, the
 * title and a ￥-prefixed price. The goods array is taken once in the constructor.
 */
package com.zenrotor.zenrotor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.FavorableBean;
import com.zenrotor.zenrotor.domain.json.GoodsBean;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

public class New_FavorableDetailsAdapter extends BaseAdapter {
	private Context context;
	private GoodsBean[] beans;

	public New_FavorableDetailsAdapter(Context context, FavorableBean bean) 
	{
		this.context = context;
		this.beans = bean.getGoods();
	}

	@Override
	public int getCount() {
		// A null goods array counts as zero items, so the grid shows nothing instead of failing.
		return beans==null?0:beans.length;
	}

	@Override
	public Object getItem(int position) {
		return beans==null?null:beans[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		GoodsBean goodbean=beans[position];
		if (convertView == null)
		{
			convertView = View.inflate(context,
					R.layout.view_combo_info_gridview_item, null);
		}
		ImageView iv_image = ViewHolder.getView(convertView, R.id.iv_image);
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.getView(convertView, R.id.tv_price);
		// Cover falls back to the default icon when it is null or empty, which also replaces
		// images left in recycled cells.
		if(goodbean.getCover()!=null&&goodbean.getCover().length!=0){
			BitmapUtil.getInstance(context).displayImage(iv_image, goodbean.getCover()[0]);
		} else {
			iv_image.setImageResource(R.drawable.icon_default);
		}
		tv_name.setText(goodbean.getGoods_title());
		// Price gets a ￥ prefix by string concatenation, so a price of 12.5 becomes ￥12.5.
		tv_price.setText("￥"+goodbean.getPrice());
		return convertView;
	}

}
