/*
 * Loads the help-center articles once, with pulling disabled, and lists them; tapping an entry
 * opens that article's URL in BrowserActivity with its title. getData shows a progress dialog and
 * requests the article list. Only when a non-empty list parses does it build the adapter and
 * attach the click listener, so an empty or failed reply leaves the list with no adapter and no
 * click handling.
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
import com.zenrotor.zenrotor.adapter.my.mHelpAdapter;
import com.zenrotor.zenrotor.domain.json.HelpBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.main.activity.BrowserActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/******
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity
{

	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;

	private ListView listView;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_more_help);
		initTitleBar("帮助中心");
	}

	@Override
	protected void initView()
	{
		ViewUtils.inject(this);
		// Mode.DISABLED turns off both pull directions, so there is no refresh or paging and the
		// list is fetched only from initView.
		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		getData();
	}

	@Override
	protected void initListener()
	{

	}

	/*******
	 * 获取数据
	 */
	private void getData()
	{
		// The dialog is local to each call; onFinish dismisses it after success and failure alike.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		HttpUtil.get("api/item/servicecenter?model=article&category_name=instroduce", this, new NewRequestCallBack()
		{

			@Override
			public void success(ResponseInfo<String> response)
			{
				Log.v("cdy", "帮助中心=" + response.result);
				try
				{
					ResponseEntity<HelpBean> entity = JsonUtils.getArrayEntity_NoPage(response.result, HelpBean.class);
					if (entity != null)
					{
						ArrayList<HelpBean> json_bean = entity.getEntitys();
						if (json_bean != null && json_bean.size() > 0)
						{
							// The adapter is final so the click listener below can read items from
							// it.
							final mHelpAdapter adapter = new mHelpAdapter(HelpCenterActivity.this, json_bean);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
							{
								/***
								 * 在浏览器界面打开帮助内容
								 */
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id)
								{
									// List positions are one higher than adapter indexes: position
									// 1 reads adapter item 0.
									String url = ((HelpBean)adapter.getItem(position - 1)).getUrl();
									String Title = ((HelpBean)adapter.getItem(position - 1)).getTitle();
									startActivity(new Intent(HelpCenterActivity.this,BrowserActivity.class).putExtra(BrowserActivity.URL, url).putExtra(BrowserActivity.TITLE, Title));
								}
							});
						}
					}
				} catch (JSONException | com.alibaba.fastjson.JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void failure(HttpException error, String msg)
			{
				Log.e("cdy", "帮助中心="+msg);
				WindowUtil.showToast(HelpCenterActivity.this, "获取数据失败");
			}

			@Override
			public void onFinish()
			{
				if(dialog !=null &&dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});
	}
}
