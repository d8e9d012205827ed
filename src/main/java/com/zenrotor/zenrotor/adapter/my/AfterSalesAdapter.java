/*
 * Fills the rows of a list of after-sales requests from a list of MyAfterSalesBean objects, and
 * recycles row views where the list offers one. Each row shows the request's first cover image,
 * its title, its formatted creation time and an icon for its status. Every visual field is set on
 * each call, so a recycled row keeps nothing from the request it last showed.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.MyAfterSalesBean;
import com.zenrotor.zenrotor.helper.TimeHelper;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class AfterSalesAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<MyAfterSalesBean> beans;

    public AfterSalesAdapter(Context context, ArrayList<MyAfterSalesBean> beans) {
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
        // Every row reports id 0, so the position is the only way to identify a row.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAfterSalesBean bean = beans.get(position);
        // The layout is inflated only when there is no recycled view to fill.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.view_my_aftersale_item, null);
        }
        ImageView Head = ViewHolder.getView(convertView, R.id.iv_Head);
        TextView Content = ViewHolder.getView(convertView, R.id.tv_content);
        TextView Time = ViewHolder.getView(convertView, R.id.tv_time);
        ImageView Flag = ViewHolder.getView(convertView, R.id.iv_flag);
        // The first cover image is used. With no cover the default image is shown.
        if (bean.getCover() != null && bean.getCover().length>0) {
            BitmapUtil.getInstance(context).displayImage(Head, bean.getCover()[0]);
        } else {
            Head.setImageResource(R.drawable.icon_default);
        }
        Content.setText(bean.getTitle());
        // TimeHelper.ParserTime formats the raw create_time for display. Unlike some sibling
        // adapters, an empty value is passed to it unchecked.
        Time.setText(TimeHelper.ParserTime(bean.getCreate_time()));
        // "2" shows the solved icon and any other non-empty status shows unsolved. An empty status
        // shows no icon.
        if (!TextUtils.isEmpty(bean.getStatus())) {
            if (bean.getStatus().equals("2")) {
                Flag.setBackgroundResource(R.drawable.icon_solved);
            } else {
                Flag.setBackgroundResource(R.drawable.icon_unsolved);
            }
        } else {
            // Resource 0 clears the background, so a recycled row does not keep the icon from an
            // earlier request.
            Flag.setBackgroundResource(0);
        }
        return convertView;
    }
}
