/*
 * Fills the rows of a project progress list from a list of MyProjectBean objects, and recycles row
 * views where it can. Each row shows the bean's remand text, its formatted creation time and a
 * status icon. The time text and the icon are both reset on every call, so a recycled row shows
 * nothing left over from its earlier item.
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
import com.zenrotor.zenrotor.domain.json.MyProjectBean;
import com.zenrotor.zenrotor.helper.TimeHelper;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class MyProjectInfoAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<MyProjectBean> beans;

    public MyProjectInfoAdapter(Context context, ArrayList<MyProjectBean> beans) {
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
        MyProjectBean bean = beans.get(position);
        // The layout is inflated only when there is no view to recycle.
        if (convertView == null){
            convertView = View.inflate(context, R.layout.view_my_project_info_item, null);
        }
        TextView content = ViewHolder.getView(convertView, R.id.tv_content);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);
        ImageView flag = ViewHolder.getView(convertView, R.id.iv_flag);

        content.setText(bean.getRemand());
        // Time is shown only when create_time is present. An empty value shows no time.
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            time.setText(TimeHelper.ParserTime(bean.getCreate_time()));
        } else {
            time.setText("");
        }
        // Here status "1" means solved, and any other non-empty value shows the unsolved icon.
        if (!TextUtils.isEmpty(bean.getStatus())) {
            if (bean.getStatus().equals("1")) {
                flag.setBackgroundResource(R.drawable.icon_solved);
            } else {
                flag.setBackgroundResource(R.drawable.icon_unsolved);
            }
        } else {
            // Clearing with resource 0 stops a recycled row from keeping the previous item's icon.
            flag.setBackgroundResource(0);
        }
        return convertView;
    }
}
