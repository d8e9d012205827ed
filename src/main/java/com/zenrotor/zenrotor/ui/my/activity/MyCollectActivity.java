/*
 * Shows the user's collected goods as a paged pull-to-refresh list fetched from
 * api/user/getcollect, and opens CommodityDetailsActivity with a good's id when its row is tapped.
 * initView gives the adapter the beans list, shows a loading dialog and requests the current page.
 * Each non-empty response is appended to beans and advances page. Pulling down resets to page 1
 * and empties the list before refetching, and pulling up fetches the next page. initListener uses
 * listView, so initView must have run first.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.zenrotor.zenrotor.adapter.my.MyCollectAdapter;
import com.zenrotor.zenrotor.domain.json.MyCollectBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**我的收藏*/
public class MyCollectActivity extends BaseActivity {
	@ViewInject(R.id.plv_PullListview_MyCollect)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Passed to the adapter when it is built and only changed in place, never reassigned, with
	 * notifyDataSetChanged after each change so the list view follows it.
	 */
	private ArrayList<MyCollectBean> beans;
	private MyCollectAdapter adapter;
	private ProgressDialog dialog;
	/**
	 * Next page to request. It starts at 1 and is bumped only after a non-empty page is appended,
	 * so an empty response makes the next pull-up ask for the same page again.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mycollect);
		initTitleBar("我的收藏");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView=refreshListView.getRefreshableView();
		beans=new ArrayList<MyCollectBean>();
		adapter=new MyCollectAdapter(this, beans);
		listView.setAdapter(adapter);
		dialog=WindowUtil.showProgressDialog(this, "加载数据中");
		getData();
	}
	private void getData() {
		// page is read when the URL is built, so after two non-empty pages this requests p=3.
		HttpUtil.get("api/user/getcollect?p="+page+"&type=1", MyCollectActivity.this, new NewRequestCallBack() {
			
			@Override
			public void success(ResponseInfo<String> result) {
				Log.v("cdy", "我的收藏="+result.result);
				// Parse errors from either JSON library are only printed, and the rows and page
				// stay as they were.
				try {
					ResponseEntity<MyCollectBean> entity=JsonUtils.getArrayEntity(result.result, MyCollectBean.class);
					if(entity!=null){
						ArrayList<MyCollectBean> json_bean=entity.getEntitys();
						if(json_bean!=null&&json_bean.size()>0){
							beans.addAll(json_bean);
							adapter.notifyDataSetChanged();
							page=page+1;
						}
					}
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				// Runs once the request ends. It stops the pull indicator and closes the
				// first-load dialog if it is still showing.
				refreshListView.onRefreshComplete();
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
			
			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "我的收藏="+msg);
				WindowUtil.showToast(MyCollectActivity.this, "获取数据失败");
			}
		});
	}
	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by the pull-to-refresh header
				String gid=((MyCollectBean)adapter.getItem(position-1)).getGood_id();
				startActivity(new Intent(MyCollectActivity.this, CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID, gid));
				
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset page and clear the old rows before requesting, so the fresh page 1
				// replaces the existing items instead of following them.
				page=1;
				beans.clear();
				adapter.notifyDataSetChanged();
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
	}

}
