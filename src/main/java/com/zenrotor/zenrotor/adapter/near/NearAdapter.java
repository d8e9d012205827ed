/*
 * Shows nearby stores as list rows with a square banner image, the store address and its distance,
 * and opens the store info screen with the whole bean when a row is tapped. setVisibleImg shows or
 * hides the banner for all rows, and getAddress builds a province>city>district path for callers.
 */
package com.zenrotor.zenrotor.adapter.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.NearBean;
import com.zenrotor.zenrotor.helper.ArithHelper;
import com.zenrotor.zenrotor.ui.near.activity.NearStoreInfoActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.util.ArrayList;

/**
 * 附近
 */

public class NearAdapter extends BaseAdapter {

	private ArrayList<NearBean> beans;
	private Context context;

	private boolean isVisibleImag = true;

	public NearAdapter(Context context, ArrayList<NearBean> beans) {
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
		return 0;
	}

	/**
	 * Only stored; rows pick it up the next time getView runs, as nothing here calls
	 * notifyDataSetChanged.
	 */
	public void setVisibleImg(boolean isVisible) {
		this.isVisibleImag = isVisible;
	}

	public String getAddress(int position) {
		// Joins the three parts with '>', so province A, city B and district C give "A>B>C".
		return beans.get(position).getProvince() + ">" + beans.get(position).getCity() + ">" + beans.get(position).getDistrict();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final NearBean bean = beans.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_near_item, null);
		}

		ImageView imgBanner = ViewHolder.getView(convertView, R.id.iv_banner);
		TextView textAddress = ViewHolder.getView(convertView, R.id.tv_address);
		TextView textDistance = ViewHolder.getView(convertView, R.id.tv_distance);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The banner is square, its side the display width minus DipToPx(context, 50), recomputed
		// on every getView call.
		int width = wm.getDefaultDisplay().getWidth() - new DipConvertHelper().DipToPx(context, 50);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, width);
		params1.width = width;
		params1.height = width;
		imgBanner.setLayoutParams(params1);

		// Only the first cover URL is used; a null or empty array shows the default icon.
		if (bean.getCover() != null && bean.getCover().length > 0) {
			BitmapUtil.getInstance(context).displayImage(imgBanner, bean.getCover()[0]);  
		} else {
			imgBanner.setImageResource(R.drawable.icon_default);
		}

		try {
			textAddress.setText(beans.get(position).getAddress());
		} catch (Exception e) {

		}

		// Distance is a string, divided by 1000 through ArithHelper.div and labelled KM; a
		// non-numeric value makes Double.parseDouble throw out of getView, and a null one leaves a
		// reused row's text unchanged.
		if (bean.getDistance() != null) {
			double distance = Double.parseDouble(bean.getDistance());
			textDistance.setText(ArithHelper.div(distance, 1000) + "KM");
		}

		if (isVisibleImag) {
			imgBanner.setVisibility(View.VISIBLE);
		} else {
			imgBanner.setVisibility(View.GONE);
		}

		// Item点击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The bean is passed whole under the key "bean", so NearBean must stay
				// Serializable for putSerializable to accept it.
				bundle.putSerializable("bean", bean);
				Intent intent = new Intent(context, NearStoreInfoActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
