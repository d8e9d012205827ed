/*
 * Fills the rows of a list of saved delivery addresses from a list of AddressBean objects. The
 * adapter keeps the caller's list rather than copying it, so changes to that list show up on the
 * next redraw. Each row shows the contact name, phone, full address and a flag marking the default
 * address.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.AddressBean;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class AddressAdpter extends BaseAdapter{
    private Context context;
    private ArrayList<AddressBean> beans;

    public AddressAdpter(Context context, ArrayList<AddressBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return this.beans.size();
    }

    @Override
    public Object getItem(int position) {
        return this.beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no code may tell rows apart by their item id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressBean bean = beans.get(position);
        // A recycled row is used when the list passes one in, and the layout is inflated only for
        // a new row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_my_address_item, null);
        }
        TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
        TextView tv_phone = ViewHolder.getView(convertView, R.id.tv_phone);
        TextView tv_flag = ViewHolder.getView(convertView, R.id.tv_flag);
        TextView tv_address = ViewHolder.getView(convertView, R.id.tv_address);

        tv_name.setText(bean.getUsername());
        tv_phone.setText(bean.getMobile());
        // The flag is shown for "1" and hidden for "0". Any other or empty value leaves the
        // visibility as the row had it before.
        if (!TextUtils.isEmpty(bean.getIs_default())) {
            if (bean.getIs_default().equals("1")) {
                tv_flag.setVisibility(View.VISIBLE);
            } else if (bean.getIs_default().equals("0")) {
                tv_flag.setVisibility(View.GONE);
            }
        }
        // The province, city and district are joined with no separator, then two spaces and the
        // street address.
        tv_address.setText(bean.getProvince_() + bean.getCity_() + bean.getDistrict_() + "  " + bean.getAddress());
        return convertView;
    }
}
