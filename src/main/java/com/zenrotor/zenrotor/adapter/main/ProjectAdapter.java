package com.zenrotor.zenrotor.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.Project;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 工程效果: the home page's sideways strip, one tile per project with its first picture and its
 * title.
 */
public class ProjectAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Project> projects;

	public ProjectAdapter(Context context, ArrayList<Project> projects) {
		this.context = context;
		this.projects = projects;
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Project project = projects.get(position);
		if (convertView == null) {
			// Inflated against the parent so the tile keeps the fixed width of its layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.view_main_project_item, parent, false);
		}
		ImageView imgView = ViewHolder.getView(convertView, R.id.iv_img);
		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);

		// Only the first picture is shown; without one the default icon replaces any recycled image.
		if (project.getImgpic() != null && project.getImgpic().length > 0) {
			BitmapUtil.getInstance(context).displayImage(imgView, project.getImgpic()[0]);
		} else {
			imgView.setImageResource(R.drawable.icon_default);
		}
		textName.setText(project.getTitle());
		return convertView;
	}

}
