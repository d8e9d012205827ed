/*
 * Binds SalePrice items to rows showing a cover picture, a title and a price. Each getView call
 * reuses or inflates the combo item layout and fills its three views from the item at that
 * position. It then fixes the cover to half the screen width with a 4:3 height.
 */
package com.zenrotor.zenrotor.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.SalePrice;
import com.zenrotor.zenrotor.helper.ScreenSizeHelper;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class ComboAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<SalePrice> arrayList;

	public ComboAdapter(Context context, ArrayList<SalePrice> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SalePrice price = arrayList.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_main_combo_item, null);
		}

		ImageView imageView = ViewHolder.getView(convertView, R.id.iv_img);
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView textPrice = ViewHolder.getView(convertView, R.id.tv_price);

		// Only cover[0] is displayed. A null or empty cover array shows the default icon, so a
		// reused row does not keep an earlier picture.
		if (price.getCover() != null && price.getCover().length > 0) {
			BitmapUtil.getInstance(context).displayImage(imageView, price.getCover()[0]);
		} else {
			imageView.setImageResource(R.drawable.icon_default);
		}

		textName.setText(price.getTitle());
		// The price is appended after a yuan sign exactly as the getter returns it, with no number
		// formatting applied here.
		textPrice.setText("￥" + price.getPrice());
		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Requires the constructor's context to be an Activity; the cast throws otherwise.
		ScreenSizeHelper screenSizeHelper = new ScreenSizeHelper((Activity) context);
		int width = screenSizeHelper.getWidth() / 2 ;
		params.width = width;
		// For a reported width of 720 this yields an image 360 wide and 270 high.
		params.height = width * 3 / 4;
		imageView.setLayoutParams(params);
		return convertView;
	}

}
