/*
 * Lists the user's plan application records as a paged pull-to-refresh list from
 * api/user/getdesign, and opens a record's detail screen on tap. The same beans list feeds the
 * adapter and the click handler. Successful non-empty responses append to it and advance page.
 * Pull-down resets to page 1 and clears it, and pull-up loads the next page. The tapped record is
 * handed over whole as a Serializable extra, so MyProjectDetailActivity shows it without another
 * request.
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
import com.zenrotor.zenrotor.adapter.my.MyProjectInfoAdapter;
import com.zenrotor.zenrotor.domain.json.MyProjectBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**我的方案申请记录*/
public class MyProjectActivity extends BaseActivity {
	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;
	private ListView mListView;
	private ArrayList<MyProjectBean> beans;
	private MyProjectInfoAdapter adapter;
	private ProgressDialog dialog;
	/**
	 * Next page to request. It starts at 1 and is incremented only after a non-empty page is
	 * appended, so it holds 3 after pages 1 and 2 have loaded.
	 */
	private int page=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_project);
		initTitleBar("申请记录");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView=refreshListView.getRefreshableView();
		// Rows are separated by a 10-pixel band in the bg colour instead of a thin line.
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg)));// 设置间隔色
		mListView.setDividerHeight(10);
		beans=new ArrayList<MyProjectBean>();
		adapter=new MyProjectInfoAdapter(this, beans);
		mListView.setAdapter(adapter);
		dialog=WindowUtil.showProgressDialog(this, "加载数据中");
		getData();
	}
	@Override
	protected void initListener() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset page and clear the rows before refetching, so the new page 1 is not
				// appended after stale rows.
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
		// Clicks are resolved against beans instead of the adapter, so beans must hold exactly the
		// rows on screen.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is offset by the pull-to-refresh header
				Bundle bundle=new Bundle();
				// MyProjectDetailActivity reads the record under the key "bean".
				bundle.putSerializable("bean", beans.get(position-1));
				startActivity(new Intent(MyProjectActivity.this, MyProjectDetailActivity.class).putExtras(bundle));
				
			}
		});
	}
	
	private void getData() {
		HttpUtil.get("api/user/getdesign?p="+page, MyProjectActivity.this,new NewRequestCallBack() {
			
			@Override
			public void success(ResponseInfo<String> result) {
				Log.v("cdy", "我的方案申请记录="+result.result);
				try {
					ResponseEntity<MyProjectBean> entity=JsonUtils.getArrayEntity(result.result, MyProjectBean.class);
					if(entity!=null){
						ArrayList<MyProjectBean> json_bean=entity.getEntitys();
						// A missing or empty list leaves both the rows and page unchanged, so
						// pulling up past the end repeats the same request.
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
				// Called once the request ends. It stops the pull indicator and closes the
				// first-load dialog if it is still up.
				refreshListView.onRefreshComplete();
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
			
			@Override
			public void failure(HttpException error, String msg) {
				// Failures are logged and toasted, and page is not changed, so the next pull
				// retries the same page.
				Log.e("cdy", "我的方案申请记录="+msg);
				WindowUtil.showToast(MyProjectActivity.this, "获取数据失败");
			}
		});
	}
}
