/*
 * Lists shopping-cart entries, one row each, with a cover, a title, a price-times-quantity line
 * and a selection box. Each box change writes the flag back to the shared bean list and sends
 * messages to static handlers on ShoppingCarActivity: handler4 when every entry ends up selected,
 * handler3 when one is cleared, and handler with the row's subtotal and whether to add it. Tapping
 * the right-hand area opens the commodity detail screen for that entry's good id.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.ShoppingBean;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.ui.my.activity.ShoppingCarActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

public class ShoppingCarAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ShoppingBean> beans;

	public ShoppingCarAdapter(Context context, ArrayList<ShoppingBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ShoppingBean bean = beans.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_my_shoppingcar, null);
		}

		LinearLayout Layout_Right = ViewHolder.getView(convertView, R.id.Layout_Right);
		ImageView Head = ViewHolder.getView(convertView, R.id.iv_Head);
		TextView Title = ViewHolder.getView(convertView, R.id.tv_Title);
		TextView priceANDnum = ViewHolder.getView(convertView, R.id.tv_priceANDnum);
		CheckBox checkBox = ViewHolder.getView(convertView, R.id.cb_selector);

		try {
			// Only the first cover URL is shown; a null or empty array falls back to the default
			// icon, and any exception while loading is swallowed.
			if (bean.getCover() != null && bean.getCover().length > 0) {
				BitmapUtil.getInstance(context).displayImage(Head, bean.getCover()[0]);
			} else {
				Head.setImageResource(R.drawable.icon_default);
			}
		} catch (Exception e) {
		}

		Title.setText(bean.getTitle());

		// For price 12.5 and good_num 2 this reads "￥ 12.5  X2".
		priceANDnum.setText("￥ " + bean.getPrice() + "  X" + bean.getGood_num());

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				beans.get(position).setSelector(isChecked);

				if (isChecked) {
					// The whole list is scanned after this change, so handler4 gets its message
					// only when no entry is left unselected.
					boolean isAll = true;
					for (ShoppingBean bean : beans) {
						if (!bean.isSelector()) {
							isAll = false;
						}
					}

					if (isAll) {// 如果全选
						ShoppingCarActivity.handler4.sendEmptyMessage(1);
					}

				} else {
					ShoppingCarActivity.handler3.sendEmptyMessage(1);
				}

				try {
					// Both fields are strings; if either fails to parse, no subtotal message is
					// sent and a toast is shown instead.
					double price = Double.parseDouble(beans.get(position).getPrice());
					int num = Integer.parseInt(beans.get(position).getGood_num());

					// For example, price "12.5" and num "2" give 25.0, sent as obj with arg1 1
					// when checked and 0 when unchecked.
					double value = price*num;

					Message message = new Message();
					message.obj = value;
					if (isChecked) {
						message.arg1 = 1;
					} else {
						message.arg1 = 0;
					}
					ShoppingCarActivity.handler.sendMessage(message);
				} catch (Exception e) {
					WindowUtil.showToast(context, "算法错误");
				}

			}
		});
		// The listener is attached before this call, so when a reused row's box differs from this
		// bean's flag, the change runs the listener above and the messages are sent for this
		// position.
		checkBox.setChecked(bean.isSelector());

		ItemListener(Layout_Right, bean);

		return convertView;
	}

	// 点击item监听
	private void ItemListener(LinearLayout Layout_Right, final ShoppingBean bean) {
		Layout_Right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID, bean.getGood_id()));
			}
		});
	}

}
