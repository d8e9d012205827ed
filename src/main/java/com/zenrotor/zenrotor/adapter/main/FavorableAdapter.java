/*
 * Lists promotion entries as rows with a square picture and a title. getView reuses or inflates
 * the favorable item layout, then shows the entry's first image or a default icon and sets the
 * title. Finally it sizes the picture to a square whose side is the display width minus 20 dp.
 */
package com.zenrotor.zenrotor.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.FavorableBean;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.util.ArrayList;

public class FavorableAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<FavorableBean> beans;

	public FavorableAdapter(Context context, ArrayList<FavorableBean> beans) {
		this.context = context;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}
	
	@Override
	public Object getItem(int index) {
		
		return beans.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavorableBean bean = beans.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_main_favorable_item, null);
		}
		ImageView Head = ViewHolder.getView(convertView, R.id.iv_Img);
		TextView Title = ViewHolder.getView(convertView, R.id.tv_Message);
	
		//图片
		if (bean.getImgpic() != null && bean.getImgpic().length != 0) {
			// Only imgpic[0] is loaded. The default icon in the else branch also replaces any
			// image a recycled row still holds.
			BitmapUtil.getInstance(context).displayImage(Head,
					bean.getImgpic()[0]);
		} else {
			Head.setImageResource(R.drawable.icon_default);
		}
		Title.setText(bean.getAc_title());
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The width comes from the default display rather than from the parent, with 20 dp
		// converted to pixels and subtracted. For example, 1080 px minus a converted 60 px leaves
		// 1020.
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth()
				- new DipConvertHelper().DipToPx(context, 20.0F);
		// Width and height are both set to that same value, so the picture is square, here 1020 by
		// 1020.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
		params.width = width;
		params.height = width;
		Head.setLayoutParams(params);
		
		return convertView;
	}
}
