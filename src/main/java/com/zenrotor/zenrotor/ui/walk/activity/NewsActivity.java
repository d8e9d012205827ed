/*
 * Shows a paged news list with pull-down refresh and pull-up loading. The page field holds the
 * next page to request. getData sends it as p, and a successful response sets it to the server's
 * reported page plus one; pull-down resets it to 1 first. The first response creates the
 * NewsAdapter, and later ones go through setData, which replaces rows for page 1 and appends them
 * otherwise. Tapping a row opens BrowserActivity with that item's content as the URL.
 */
package com.zenrotor.zenrotor.ui.walk.activity;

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
import com.zenrotor.zenrotor.adapter.walk.NewsAdapter;
import com.zenrotor.zenrotor.domain.json.News;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.main.activity.BrowserActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import org.json.JSONException;

/**
 * 此设计
 * view和data不分开
 */
public class NewsActivity extends BaseActivity {


	private NewsAdapter newsAdapter;
	
	/**
	 * Next page number to request; starts at 1.
	 */
	private int page = 1;

	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk_news);
		initTitleBar("新闻资讯");
	}

    @Override
    protected void initView() {
		ViewUtils.inject(this);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setDividerHeight(1);
		mListView.setDivider(getResources().getDrawable(R.drawable.icon_divider_grey));
		// BOTH enables pulling from the top and from the bottom, matching the two callbacks in
		// initListener.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		getData();
    }

    @Override
    protected void initListener() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the page left by the previous success, so repeated pulls move forward
				// one page at a time.
				getData();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带下拉刷新头部，位置需减一
				startActivity(new Intent(NewsActivity.this, BrowserActivity.class)
						.putExtra(BrowserActivity.TITLE,"新闻详情")
						.putExtra(BrowserActivity.URL,((News) newsAdapter.getItem(position-1)).getContent()));
			}
		});
    }


	private void getData(){
		HttpUtil.get("api/item/lists/model/news?p="+page, this, new NewRequestCallBack() {
			@Override
			public void onFinish() {
				// Ends the refresh indicator only when one is showing, so the first load without a
				// pull is unaffected.
				if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing())
					pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void success(ResponseInfo<String> responseInfo) {
				Log.i("hq",responseInfo.result);
				try {
					ResponseEntity<News> entity = JsonUtils.getArrayEntity(responseInfo.result,News.class);
					Log.i("hq",entity.getEntitys().size()+"===>");
					if (entity!=null){
						if (newsAdapter== null) {
							newsAdapter = new NewsAdapter(NewsActivity.this,entity.getEntitys());
							mListView.setAdapter(newsAdapter);
						}else {
							// The append flag is read before page is updated below, so it reflects
							// the page just requested: false for p=1, true from p=2 onward.
							newsAdapter.setData(entity.getEntitys(), !(page==1));
						}
						try {
							// For example, a server page of "2" sets page to 3. A missing or
							// non-numeric page throws, resetting page to 1, so the next pull-up
							// reloads the first page.
							page = Integer.parseInt(entity.getPage().getPage());
							page++;
						} catch (Exception e) {
							page = 1;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					WindowUtil.showToast(NewsActivity.this,"获取新闻失败");
				}
			}

			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(NewsActivity.this,"获取新闻失败");
			}
		});
	}

}
