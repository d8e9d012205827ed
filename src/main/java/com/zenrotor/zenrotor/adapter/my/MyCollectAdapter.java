/*
 * Fills the rows of a list of favourited products from a list of MyCollectBean objects, and
 * recycles row views where it can. Each row shows the first cover image, the title and the price
 * with a currency sign in front.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.MyCollectBean;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class MyCollectAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<MyCollectBean> beans;

    public MyCollectAdapter(Context context, ArrayList<MyCollectBean> beans) {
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
        MyCollectBean bean = beans.get(position);
        // A new layout is inflated only when there is no recycled view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_my_mycollect_item, null);
        }
        ImageView Head = ViewHolder.getView(convertView, R.id.iv_Head_MyCollent);
        TextView Title = ViewHolder.getView(convertView, R.id.tv_Title_MyCollent);
        TextView priceANDnum = ViewHolder.getView(convertView, R.id.tv_priceANDnum_MyCollent);
        // Failures while starting the image load are swallowed. With no cover, the image view is
        // not set by this method.
        try {
            if (bean.getCover() != null && bean.getCover().length != 0) {
                BitmapUtil.getInstance(context).displayImage(Head, bean.getCover()[0]);
            }
        } catch (Exception e) {

        }
        Title.setText(bean.getTitle());
        // The price string is shown as received, e.g. "99" becomes "￥ 99".
        priceANDnum.setText("￥ " + bean.getPrice());
        return convertView;
    }
}
