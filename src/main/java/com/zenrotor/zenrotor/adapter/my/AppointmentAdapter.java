/*
 * Fills the rows of a list of product appointments from a list of AppointmentBean objects, and
 * recycles row views where it can. Each row shows the first cover image, the product title and the
 * creation time followed by a fixed text suffix.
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
import com.zenrotor.zenrotor.domain.json.AppointmentBean;
import com.zenrotor.zenrotor.helper.TimeHelper;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class AppointmentAdapter extends BaseAdapter{
        private Context context;
        private ArrayList<AppointmentBean> beans;

    public AppointmentAdapter(Context context, ArrayList<AppointmentBean> beans) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppointmentBean bean = beans.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_my_appointment_item, null);
        }
        ImageView head = ViewHolder.getView(convertView, R.id.iv_head);
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);
        // Any exception thrown while starting the image load is swallowed, so the row still gets
        // its title and time. When there is no cover, this method does not set the image at all.
        try {
            if (bean.getCover() != null && bean.getCover().length != 0) {
                BitmapUtil.getInstance(context).displayImage(head, bean.getCover()[0]);
            }
        } catch (Exception e) {

        }

        title.setText(bean.getTitle());
        // The time text is set only when create_time is non-empty. Otherwise this call does not
        // touch the time view.
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            time.setText(TimeHelper.ParserTime(bean.getCreate_time()) + " 预定此产品");

        }
            return convertView;
    }
}
