/*
 * Lists news items as a title plus a date formatted by DateUtil from each item's create_time;
 * setData either appends a page to the current list or swaps in a new one, then refreshes the list
 * view.
 */
package com.zenrotor.zenrotor.adapter.walk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.domain.json.News;
import com.zenrotor.zenrotor.utils.DateUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;

import java.util.ArrayList;

/**
 * 走四方 走起新闻
 */

public class NewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<News> arrayNews;

	public NewsAdapter(Context context, ArrayList<News> news) {
		this.context = context;
		arrayNews = news;
	}

	@Override
	public int getCount() {
		return arrayNews.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayNews.get(position);
	}

	/**
	 * 设置数据，当is_append为true时， 是基于原来的数据继续添加
	 * 
	 * @param news
	 * @param is_append
	 */
	public void setData(ArrayList<News> news, boolean is_append) {
		if (is_append) {
			// Appending adds into the list object the adapter currently holds, which after
			// construction is the caller's own list; replacing only swaps the reference.
			arrayNews.addAll(news);
		} else {
			arrayNews = news;
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters here, ids are the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final News news = arrayNews.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.view_walk_news_item, null);
		}

		TextView textName = ViewHolder.getView(convertView, R.id.tv_name);
		TextView textDate = ViewHolder.getView(convertView, R.id.tv_date);

		textName.setText(news.getTitle());

		textDate.setText(DateUtil.getDatebyTime(news.getCreate_time()));

		return convertView;
	}

}
