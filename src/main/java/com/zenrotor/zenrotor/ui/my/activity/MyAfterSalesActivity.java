/*
 * Lists the user's after-sales records page by page and opens AfterSalesDetailsActivity for a
 * tapped record, passing its id. getData requests page `page` of api/user/afterlist, appends the
 * results to beans, which the adapter wraps, and advances the page only when records arrive.
 * Pull-down resets to page 1 and clears the list; pull-up fetches the next page. The loading
 * dialog created in initView is dismissed by the first request to finish.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.AfterSalesAdapter;
import com.zenrotor.zenrotor.domain.json.MyAfterSalesBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/******
 * 售后记录
 */
public class MyAfterSalesActivity extends BaseActivity
{
	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;
	
	private ListView mListView;
	/**adapter**/
	private AfterSalesAdapter adapter;
	/**数据集合**/
	private ArrayList<MyAfterSalesBean> beans;
	
	/**
	 * Next page to request; starts at 1 and is set back to 1 on every pull-down.
	 */
	private int page = 1;
	
	private ProgressDialog dialog;


	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_myaftersales);
		initTitleBar("售后记录");
	}

	@Override
	protected void initView()
	{
		ViewUtils.inject(this);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = refreshListView.getRefreshableView();
		
		beans = new ArrayList<MyAfterSalesBean>();
		adapter = new AfterSalesAdapter(this,beans);
		mListView.setAdapter(adapter);
		// Rows are separated by a 10-pixel band in the bg color.
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg)));
		mListView.setDividerHeight(10);
		// Shown only here; the onFinish of later requests finds it already dismissed and skips it.
		dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		
		getData();
	}

	@Override
	protected void initListener()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				/*****
				 * 跳转到售后记录详情
				 */
				
				startActivity(new Intent(MyAfterSalesActivity.this, AfterSalesDetailsActivity.class));
			}
		});
		/***
		 * 监听刷新
		 */
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing and redrawing before the request empties the list at once, so the reply
				// starts a fresh list from page 1.
				page=1;
				beans.clear();
				adapter.notifyDataSetChanged();
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up sends the current page, which already points past the last page
				// received.
				getData();
			}
		});
		// Positions are one higher than adapter indexes, so position 1 reads adapter item 0; that
		// record's id goes to the details screen as the "id" extra.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
			{
				String id = ((MyAfterSalesBean) adapter.getItem(position-1)).getId();
				startActivity(new Intent(MyAfterSalesActivity.this,AfterSalesDetailsActivity.class).putExtra("id", id));
			}
		});
	}
	
	/*****
	 * 获取数据
	 */
	private void getData()
	{
		HttpUtil.get("api/user/afterlist?p="+page, this, new NewRequestCallBack(){

			@Override
			public void success(ResponseInfo<String> response) {
				Log.v("cdy", "售后记录="+response.result);
				try {
					ResponseEntity<MyAfterSalesBean> entity = JsonUtils.getArrayEntity(response.result, MyAfterSalesBean.class);
					if(entity !=null)
					{
						ArrayList<MyAfterSalesBean> json_bean = entity.getEntitys();
						if(json_bean !=null &&json_bean.size() >0)
						{
							beans.addAll(json_bean);
							// Besides a pull-down's clear, the adapter is told of changes only when
							// a non-empty page arrives.
							// The page then advances, so an empty reply keeps the same page for
							// the next pull-up.
							adapter.notifyDataSetChanged();
							page++;
						}
					}
				} catch (JSONException  | com.alibaba.fastjson.JSONException e) {
					 e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "售后记录="+msg);
				WindowUtil.showToast(MyAfterSalesActivity.this, "获取数据失败");
			}

			@Override
			public void onFinish() {
				// The pull indicator is stopped after success and failure alike, so a failed pull
				// does not leave the spinner running.
				refreshListView.onRefreshComplete();
				if(dialog !=null &&dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
			 
		 
		});
	}
}
