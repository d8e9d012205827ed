/*
 * Order list adapter in which each OrderManageBean becomes a row. The row shows the first cover
 * image, the title and a line with price and quantity. Rows are inflated only when no recycled
 * view is passed in.
 */
package com.zenrotor.zenrotor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.OrderManageBean;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 个人 我的订单界面
 * 
 */

public class OrderManageAdapter2 extends BaseAdapter {
	/**
	 * Held by reference: the caller owns the list and must notify the adapter after changing it.
	 */
	private ArrayList<OrderManageBean> beans;
	private Context context;
	private boolean isVisibleBtn = false;

	public OrderManageAdapter2(Context context,
			ArrayList<OrderManageBean> orderbeans) {
		this.context = context;
		this.beans = orderbeans;

	}

	public void setVisibleBtn(boolean b) {
		isVisibleBtn = b;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderManageBean bean = beans.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_my_ordermanage_item, null);
		}
		ImageView iv_Head = ViewHolder.getView(convertView, R.id.iv_Head);
		TextView tv_Title = ViewHolder.getView(convertView, R.id.tv_Title);
		TextView tv_priceANDnum = ViewHolder.getView(convertView, R.id.tv_priceANDnum);
		Button btn_PinJia = ViewHolder.getView(convertView, R.id.btn_PinJia);

			// Hidden on every bind, so no row, recycled or new, shows the button.
			btn_PinJia.setVisibility(View.GONE);

		// A null or empty cover array shows the default icon instead, so a recycled row never
		// keeps an old picture.
		if (bean.getCover()!=null&&bean.getCover().length>0) {
			BitmapUtil.getInstance(context).displayImage(iv_Head, bean.getCover()[0]);
		} else {
			iv_Head.setImageResource(R.drawable.icon_default);
		}
		tv_Title.setText(bean.getTitle());
		// Price and quantity share one line: a price of 30 and good_num of 2 give ￥30  X2, with
		// two spaces before X.
		tv_priceANDnum.setText("￥" + bean.getPrice() + "  X"
				+ bean.getGood_num());
		return convertView;
	}
}
