/*
 * Binds a list of Case entries to rows that each show the entry's first image and its title.
 * getView reuses a row view when one is passed in, otherwise it inflates the image-and-text
 * layout. It then sizes the image to half the screen width with a 4:3 height.
 */
package com.zenrotor.zenrotor.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.Case;
import com.zenrotor.zenrotor.helper.ScreenSizeHelper;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

public class CaseAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Case> cases;

	public CaseAdapter(Context context, ArrayList<Case> cases) {
		this.context = context;
		this.cases = cases;
	}

	@Override
	public int getCount() {
		return cases.size();
	}

	@Override
	public Object getItem(int position) {
		return cases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Case entity = cases.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_image_120_text_item, null);
		}

		ImageView imgView = ViewHolder.getView(convertView, R.id.iv_img);
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		
		//图片
		if (entity.getImgpic() != null && entity.getImgpic().length > 0) {
			// Only the first element of the image array is shown. A null or empty array falls
			// through to the default icon, which also replaces any picture a recycled row still
			// holds.
			BitmapUtil.getInstance(context).displayImage(imgView, entity.getImgpic()[0]);
		} else {
			imgView.setImageResource(R.drawable.icon_default);
		}
		textName.setText(entity.getTitle());

		@SuppressWarnings("deprecation")
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The context given to the constructor must be an Activity, or this cast throws
		// ClassCastException.
		ScreenSizeHelper screenSizeHelper = new ScreenSizeHelper((Activity)context);
		int width = screenSizeHelper.getWidth() / 2 ;
		params.width = width;
		// Example: a reported width of 1080 gives an image 540 wide and 540 * 3 / 4 = 405 high;
		// integer division drops any fraction.
		params.height = width * 3 / 4;
		imgView.setLayoutParams(params);

		return convertView;
	}

}
