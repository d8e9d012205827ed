/*
 * Renders each product category as a block with a title, a remote icon, a banner image and two
 * product tiles taken from the first two goods of that category. getView reuses or inflates the
 * product item layout, loads images through ImageLoader and BitmapUtil, and sizes the banner and
 * tiles from the screen width. Tapping a tile opens the commodity details screen with that
 * product's id through startCommodityActivity. Tiles without a product have their listener
 * removed.
 */
package com.zenrotor.zenrotor.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.SystemProduct;
import com.zenrotor.zenrotor.helper.ScreenSizeHelper;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter {

	private ArrayList<com.zenrotor.zenrotor.domain.json.System> systems;
	private Context context;

	public ProductAdapter(Context context, ArrayList<com.zenrotor.zenrotor.domain.json.System> systems) {
		this.context = context;
		this.systems = systems;
	}

	@Override
	public int getCount() {
		return systems.size();
	}

	@Override
	public Object getItem(int position) {
		return systems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		com.zenrotor.zenrotor.domain.json.System system = systems.get(position);
		// May be null or hold fewer than two entries; both tile checks below guard against each
		// case.
		final ArrayList<SystemProduct> products = system.getGoods();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_main_product_item,
					null);
		}

		TextView textName = ViewHolder.getView(convertView,
				R.id.tv_name);
		ImageView imageBanner = ViewHolder.getView(convertView,
				R.id.iv_banner);
		ImageView imageLeft = ViewHolder.getView(convertView,
				R.id.iv_left);
		ImageView imageRight = ViewHolder.getView(convertView,
				R.id.iv_right);
		ImageView icon = ViewHolder.getView(convertView,
				R.id.iv_icon);

		textName.setText(system.getCategory_title());

		// 图标
		if (system.getIcon() != null && system.getIcon().length > 0) {
			// Removes the layout's image and background so only the remotely loaded icon shows.
			// Without an icon the layout's default image is shown.
			icon.setImageResource(0);
			icon.setBackgroundResource(0);
			ImageLoader.getInstance().displayImage(
					system.getIcon()[0], icon);
		} else {
			icon.setImageResource(R.drawable.icon_default);
		}

		// 图片
		if (system.getImgpic() != null && system.getImgpic().length > 0) {
			BitmapUtil.getInstance(context).displayImage(imageBanner,
					system.getImgpic()[0]);
		} else {
			imageBanner.setImageResource(R.drawable.icon_default);
		}

		// The left tile needs goods[0] with a non-empty cover. Otherwise it shows the default icon
		// and opens nothing.
		if (products != null && products.size() > 0 && products.get(0) != null
				&& products.get(0).getCover() != null
				&& products.get(0).getCover().length > 0) {
			BitmapUtil.getInstance(context).displayImage(imageLeft,
					products.get(0).getCover()[0]);
			startCommodityActivity(imageLeft, products.get(0).getId());
		} else {
			imageLeft.setImageResource(R.drawable.icon_default);
			// Clearing the listener matters because convertView may come from another category
			// whose tile opened a different product.
			imageLeft.setOnClickListener(null);
		}

		// The same rule applies to the right tile with goods[1], so a category with exactly one
		// product gets only a working left tile.
		if (products != null && products.size() > 1
				&& products.get(1) != null && products.get(1).getCover() != null
				&& products.get(1).getCover().length > 0) {
			BitmapUtil.getInstance(context).displayImage(imageRight,
					products.get(1).getCover()[0]);
			startCommodityActivity(imageRight, products.get(1).getId());
		} else {
			imageRight.setImageResource(R.drawable.icon_default);
			imageRight.setOnClickListener(null);
		}

		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The cast requires an Activity context, and the helper is created anew on every bind.
		ScreenSizeHelper screenSizeHelper = new ScreenSizeHelper(
				(Activity) context);

		// The banner spans the screen width minus 20 dp at a 2:1 ratio. For example, 1080 px with
		// 20 dp converted to 60 px gives 1020 by 510.
		int width = screenSizeHelper.getWidth()
				- new DipConvertHelper().DipToPx(context, 20.0F);
		params.width = width;
		params.height = width / 2;
		imageBanner.setLayoutParams(params);

		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each tile gets half of that width at 4:3, so 1020 / 2 = 510 wide and 510 * 3 / 4 = 382
		// high after integer division.
		width = (screenSizeHelper.getWidth() - new DipConvertHelper().DipToPx(context, 20.0F)) / 2;
		params2.width = width;
		params2.height = width * 3 / 4;
		imageLeft.setLayoutParams(params2);
		// Both tiles share the single params2 object, so they always have the same size.
		imageRight.setLayoutParams(params2);

		return convertView;
	}

	/**
	 * Replaces any earlier click listener on the view with one that starts
	 * CommodityDetailsActivity, passing gid under CommodityDetailsActivity.GID. The id is captured
	 * when the row is bound, and the activity is started from the constructor's context.
	 */
	private void startCommodityActivity(ImageView imgView , final String gid) {
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				context.startActivity(new Intent(context,
						CommodityDetailsActivity.class).putExtra(
						CommodityDetailsActivity.GID, gid));
			}
		});
	}

}
