/*
 * Shows a paged list of solutions fetched from api/solve/getcate, in a pull-to-refresh list that
 * allows pulling both ways. Each non-empty page is appended to the list the adapter shares, and
 * the page counter then advances. Pulling down clears the list and reloads from page 1; pulling up
 * fetches the next page. Tapping a row opens BrowserActivity with that row's title and URL.
 */
package com.zenrotor.zenrotor.ui.main.activity;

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
import com.zenrotor.zenrotor.adapter.main.SolutionAdapter;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.domain.json.SolutionBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class SolutionActivity extends BaseActivity {

	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private SolutionAdapter adapter;
	private ArrayList<SolutionBean> beans;
	private ProgressDialog dialog;

	/**
	 * The next page to request. It starts at 1 and advances only after a non-empty page, so an
	 * empty or failed load asks for the same page again on the next pull-up.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution);

		initTitleBar("解决方案");

	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);

		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		// The adapter shares this list, so adding to it or clearing it, followed by
		// notifyDataSetChanged, updates what is shown.
		beans = new ArrayList<>();
		adapter = new SolutionAdapter(this, beans);
		listView.setAdapter(adapter);

		// The loading dialog is shown before the first request and closed in onFinish.
		dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		getData();
	}

	private void getData() {
		HttpUtil.get("api/solve/getcate?p=" + page, this,
				new NewRequestCallBack() {
					@Override
					public void success(ResponseInfo<String> responseInfo) {
						Log.v("cdy", "解决方案=" + responseInfo.result);

						// Parse errors from both org.json and fastjson are caught. Either way
						// nothing is appended, but the adapter is still notified.
						try {
							ResponseEntity<SolutionBean> entity = JsonUtils
									.getArrayEntity_NoPage(responseInfo.result,
											SolutionBean.class);
							if (entity != null) {
								ArrayList<SolutionBean> json_bean = entity
										.getEntitys();
								if (json_bean != null && json_bean.size() > 0) {
									beans.addAll(json_bean);
									page++;
								}
							}

						} catch (JSONException | com.alibaba.fastjson.JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						refreshListView.onRefreshComplete();
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					}

					@Override
					public void failure(HttpException arg0, String arg1) {
						Log.e("cdy", "解决方案=" + arg1);
						WindowUtil.showToast(SolutionActivity.this, "获取数据失败");
					}
				});

	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position includes the pull-to-refresh header row, so one is subtracted
				// to get the adapter index. For example, the first solution arrives as position 1
				// and maps to item 0.
				String title=((SolutionBean) adapter.getItem(position-1)).getTitle();
				String url=((SolutionBean) adapter.getItem(position-1)).getUrl();
				
				startActivity(new Intent(SolutionActivity.this,
						BrowserActivity.class).putExtra(BrowserActivity.TITLE, title).putExtra(BrowserActivity.URL, url));
			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter and the list are reset before the request, so page 1 replaces the
				// old rows instead of being appended after them.
				page = 1;
				beans.clear();
				adapter.notifyDataSetChanged();
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});

	}

}
