/*
 * Renders the help center's articles, one title per row, from a list the caller owns. The list is
 * read on every call, so the list view shows changes once the adapter is notified.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.HelpBean;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * List adapter for the help center: one article title per row. It keeps the caller's list.
 */
public class mHelpAdapter extends BaseAdapter{
    private Context context;
    /**
     * Must be non-null; an empty list gives an empty help list.
     */
    private ArrayList<HelpBean> beans;

    public mHelpAdapter(Context context, ArrayList<HelpBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return this.beans.size();
    }

    /**
     * Returns the HelpBean at this position.
     */
    @Override
    public Object getItem(int position) {
        return this.beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not article ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpBean bean = beans.get(position);
        if (convertView == null) {
            // No parent at inflate, so the layout root's width and height attributes are not
            // applied.
            convertView = View.inflate(context, R.layout.view_my_helpcenter_item, null);
        }
        TextView tv_title = ViewHolder.getView(convertView, R.id.tv_title);
        // Set on each bind to overwrite the text left in a recycled row.
        tv_title.setText(bean.getTitle());
        return convertView;
    }
}
