/*
 * Fills the rows of an order list from a list of OrderManageBean objects, and recycles row views
 * where it can. Each row shows the first cover image or a default image, the title, and the unit
 * price with the quantity. Tapping a row opens CommodityDetailsActivity for that good's id. A
 * shared flag, set through setVisibleBtn, decides whether every row also shows a review button.
 * That button opens PinJiaActivity with the good's id and the first cover URL.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.OrderManageBean;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.ui.my.activity.PinJiaActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class OrderManageAdapter extends BaseAdapter{
    private Context context;

    /**
     * Only rows built after this call use the new value, so the caller must refresh the list for
     * rows already on screen to change.
     */
    public void setVisibleBtn(boolean visibleBtn) {
        isVisibleBtn = visibleBtn;
    }

    /**
     * Defaults to false, so the review button stays hidden until setVisibleBtn(true) is called.
     */
    private boolean isVisibleBtn = false;
    private ArrayList<OrderManageBean> beans;
    public OrderManageAdapter(Context context, ArrayList<OrderManageBean> beans) {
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
        final OrderManageBean bean = beans.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_my_ordermanage_item, null);
        }
        ImageView Head = ViewHolder.getView(convertView, R.id.iv_Head);
        TextView Title = ViewHolder.getView(convertView, R.id.tv_Title);
        TextView priceANDnum = ViewHolder.getView(convertView, R.id.tv_priceANDnum);
        Button PinJia= ViewHolder.getView(convertView,R.id.btn_PinJia);
        // The default image is set explicitly so that a recycled row never shows a previous
        // order's cover.
        if (bean.getCover() != null && bean.getCover().length>0) {
            BitmapUtil.getInstance(context).displayImage(Head, bean.getCover()[0]);
        } else {
            Head.setImageResource(R.drawable.icon_default);
        }
        Title.setText(bean.getTitle());
        // For example, price "12.5" and good_num "2" give "￥12.5  X2".
        priceANDnum.setText("￥"+bean.getPrice()+"  X"+bean.getGood_num());

        if (isVisibleBtn) {
            PinJia.setVisibility(View.VISIBLE);
            // A new listener is bound on each call, which replaces the one a recycled row held for
            // another order.
            PinJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String id = bean.getGood_id();
                    // With no cover, an empty string is sent as the image URL.
                    String  imgurl ="";
                    if(bean.getCover()!=null && bean.getCover().length>0){
                        imgurl = bean.getCover()[0];
                    }
                    context.startActivity(new Intent(context, PinJiaActivity.class)
                            .putExtra(PinJiaActivity.ID, id)
                            .putExtra(PinJiaActivity.IMG_URL,imgurl));
                }
            });
        } else {

            PinJia.setVisibility(View.GONE);
        }
        // The whole row opens the product details. This listener is set whether or not the review
        // button is visible.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String gid = bean.getGood_id();
                context.startActivity(new Intent(context, CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID,gid));
            }
        });
        return convertView;
    }
}
