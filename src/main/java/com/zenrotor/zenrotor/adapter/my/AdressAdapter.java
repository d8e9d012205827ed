package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.AdressBean;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * List adapter for the region picker (province, city or district): one name per row. It keeps the
 * caller's list, so changes to that list show after notifyDataSetChanged.
 */
public class AdressAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<AdressBean> beans;

    public AdressAdapter(Context context, ArrayList<AdressBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return this.beans.size();
    }

    /**
     * Returns the AdressBean at this position.
     */
    @Override
    public Object getItem(int position) {
        return this.beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdressBean bean = beans.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_my_selectadress_item, null);
        }
        TextView tv_name = ViewHolder.getView(convertView, R.id.tv_name);
        tv_name.setText(bean.getName());
        return convertView;
    }
}
