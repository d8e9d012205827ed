/*
 * List adapter that shows each Case from a shared ArrayList as an image-and-title row and reuses
 * recycled row views. The list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged.
 */
package com.zenrotor.zenrotor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.Case;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class CaseAdapter2 extends BaseAdapter {
	private Context context;
	private ArrayList<Case> cases;

	public CaseAdapter2(Context context, ArrayList<Case> cases) {
		this.context = context;
		this.cases = cases;

	}

	@Override
	public int getCount() {
		return cases.size();
	}

	@Override
	public Object getItem(int position) {
		return cases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row id is just the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Case bean = cases.get(position);
		// Only a null convertView inflates a new row; recycled rows are refilled below.
		if(convertView==null){
		convertView = View.inflate(context,
				R.layout.view_image_120_text_item, null);
		}
		ImageView iv_img = ViewHolder.getView(convertView, R.id.iv_img);
		TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
			// Shows the first imgpic entry. A null or empty array falls back to the default icon,
			// which also replaces any image left from a recycled row.
			if(bean.getImgpic()!=null&&bean.getImgpic().length>0){
				BitmapUtil.getInstance(context).displayImage(iv_img,
						bean.getImgpic()[0]);
			}else {
				iv_img.setImageResource(R.drawable.icon_default);
				}
		tv_name.setText(bean.getTitle());
		return convertView;
		
	}
}
