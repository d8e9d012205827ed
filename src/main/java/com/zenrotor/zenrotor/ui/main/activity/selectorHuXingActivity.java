/*
 * Lets the user pick a house type from a list loaded from api/design/huxin. The chosen title goes
 * back to the caller as the "content" extra with RESULT_OK, which FreeProjectActivity reads under
 * request code 2. Loaded items are appended to a list shared with the adapter. A pull-down clears
 * the list and loads it again.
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
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.HuXinAdapter;
import com.zenrotor.zenrotor.domain.json.HuXinBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class selectorHuXingActivity extends BaseActivity {

	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private HuXinAdapter adapter;
	/**
	 * The list is created when the field is declared, so the adapter built in initView wraps it
	 * from the start.
	 */
	private ArrayList<HuXinBean> beans = new ArrayList<>();

	private int page = 1;
	private ProgressDialog dialog;// 请求进度对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectorhuxing);

		initTitleBar("选择户型");

	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);

		// Only the pull-down gesture is enabled, so a reload runs through onPullDownToRefresh.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listView = refreshListView.getRefreshableView();

		adapter = new HuXinAdapter(this, beans);
		listView.setAdapter(adapter);

		// The same dialog, together with the refresh view, is passed to the callback in getData.
		dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		getData(1);
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// One is subtracted for the pull-to-refresh header row. The title goes back under
				// the "content" key that the caller reads, and finish returns control to the
				// caller at once.
				String huxing = ((HuXinBean) adapter.getItem(position - 1)).getTitle();
				Intent intent = new Intent();
				intent.putExtra("content", huxing);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						beans.clear();
						adapter.notifyDataSetChanged();
						getData(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData(page);
					}
				});
	}

	private void getData(int p) {
		HttpUtil.get("api/design/huxin", this, new TextRequestCallBack(
				refreshListView, dialog) {
			@Override
			public void success(ResponseInfo<String> responseInfo) {
				Log.v("cdy", "选择户型=" + responseInfo.result);
				try {
					ResponseEntity<HuXinBean> entity = JsonUtils
							.getArrayEntity_NoPage(responseInfo.result,
									HuXinBean.class);
					// Only a non-empty list is appended. The finally block notifies the adapter
					// even when parsing throws, so a cleared list is still redrawn.
					if (entity != null && entity.getEntitys() != null
							&& entity.getEntitys().size() > 0) {
						beans.addAll(entity.getEntitys());
						page++;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void failure(HttpException error, String msg) {
				// On failure a toast is shown and the list keeps the rows it already has.
				WindowUtil.showToast(selectorHuXingActivity.this, "获取数据失败");
			}
		});

	}

}
