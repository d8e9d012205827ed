/*
 * Shows design requests as text-only rows: the requester's name, a salutation with the address,
 * the remarks, the house style with floor area, and the creation date formatted by DateUtil.
 * getView reuses or inflates the design item layout. It writes all five text fields on every call,
 * so a recycled row never keeps text from an earlier item.
 */
package com.zenrotor.zenrotor.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.DesignList;
import com.zenrotor.zenrotor.utils.DateUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class DesignAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<DesignList> designLists;

	public DesignAdapter(Context context, ArrayList<DesignList> designLists) {
		this.context = context;
		this.designLists = designLists;
	}

	@Override
	public int getCount() {
		return designLists.size();
	}

	@Override
	public Object getItem(int position) {
		return designLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DesignList design = designLists.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_main_design_item, null);
		}

		TextView textFamily = ViewHolder.getView(convertView, R.id.tv_familyName);
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView textIntro = ViewHolder.getView(convertView, R.id.tv_intro);
		TextView textArea = ViewHolder.getView(convertView, R.id.tv_area);
		TextView textDate = ViewHolder.getView(convertView, R.id.tv_date);

		textFamily.setText(design.getName());
		// The salutation defaults to the female form. Only a sex value of exactly "0" switches it
		// to the male form, so null or any other value stays female.
		String sex = "女士";
		if ("0".equals(design.getSex())) {
			sex = "先生";
		}
		textName.setText(sex + " " + design.getAddress());
		textIntro.setText(design.getRemand());
		// Builds the style, then the area. Style "A" with area "90" gives "A 90㎡", style alone
		// gives "A", area alone gives " 90㎡" with a leading space, and neither gives an empty
		// string.
		String Area = "";
		if (!TextUtils.isEmpty(design.getHouse_style())) {
			Area = design.getHouse_style();
		}
		if (!TextUtils.isEmpty(design.getArea())) {
			Area = Area + " " + design.getArea() + "㎡";
		}
		textArea.setText(Area);
		// The raw create_time is handed to DateUtil, and the displayed format is whatever that
		// helper produces.
		textDate.setText(DateUtil.getDatebyTime(design.getCreate_time()));

		return convertView;
	}

}
