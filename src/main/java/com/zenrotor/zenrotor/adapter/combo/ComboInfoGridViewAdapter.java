/*
 * Grid adapter for Product items, showing the first cover, the title and the content text in each
 * cell. On every bind it resizes the image to half the screen width less a 10dp margin, at a 4:3
 * ratio. The Context must be an Activity, because it is cast for screen measurement.
 */
package com.zenrotor.zenrotor.adapter.combo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.helper.ScreenSizeHelper;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.util.ArrayList;

/**
 * 套餐具体信息 包含的商品
 * 
 * 
 */
public class ComboInfoGridViewAdapter extends BaseAdapter {
	private ArrayList<Product> products;
	private Context context;

	public ComboInfoGridViewAdapter(Context context,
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = products.get(position);
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.view_combo_info_gridview_item, null);
		}
		ImageView iv_image = ViewHolder.getView(convertView, R.id.iv_image);
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.getView(convertView, R.id.tv_price);
		if (product.getCover() != null && product.getCover().length > 0) {
			BitmapUtil.getInstance(context).displayImage(iv_image,
					product.getCover()[0]);
		} else {
			iv_image.setImageResource(R.drawable.icon_default);
		}
		tv_name.setText(product.getTitle());
		// The tv_price view is filled with the content text, not with a price.
		tv_price.setText(product.getContent());

		RelativeLayout.LayoutParams lrlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The cast throws ClassCastException if the adapter was built with a context that is not
		// an Activity.
		ScreenSizeHelper screenSizeHelp = new ScreenSizeHelper((Activity) context);
		// If the screen is 1080px and 10dp converts to 30px, width is (1080-30)/2 = 525px and
		// height is 525*3/4 = 393px after integer division.
		int wigth = (screenSizeHelp.getWidth() - new DipConvertHelper()
				.DipToPx(context, 5 * 2)) / 2;
		lrlp.width = wigth;
		lrlp.height = wigth * 3 / 4;
		iv_image.setLayoutParams(lrlp);
		return convertView;
	}
}
