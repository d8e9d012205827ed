/*
 * Shows the user's shopping cart as a paged pull-to-refresh list and deletes the items the user
 * has marked. getData requests page `page` of api/user/getshopcart, appends the results to beans,
 * which the adapter wraps, and advances the page only when items arrive. Pull-down resets to page
 * 1 and clears the list; pull-up fetches the next page. The title bar's delete button joins the
 * selected ids, confirms through deleteDialog and hands them to DeleteListener, which on success
 * signals ShoppingCarActivity and reloads from page 1.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.EditShoppingCarAdapter;
import com.zenrotor.zenrotor.dialog.DeleteShoppingCarDialog;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.domain.json.ShoppingBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class EditShoppingCarActivity extends BaseActivity
{
	@ViewInject(R.id.plv_PullListview_EditShopping)
	private PullToRefreshListView refreshListView;

	private ListView listView;
	/**
	 * Next page to request, starting at 1; it is raised only after a page with items arrives, so
	 * an empty or failed reply is asked for again at the same page on the next pull-up.
	 */
	private int page = 1;

	/***
	 * adapter
	 */
	private EditShoppingCarAdapter adapter;

	/***
	 * 集合
	 */
	private ArrayList<ShoppingBean> beans;

	/**
	 * Loading dialog shown by initView for the first fetch; whichever getData call finishes first
	 * dismisses it.
	 */
	private ProgressDialog dialog;

	/***
	 * 当前的activity
	 */
	private static EditShoppingCarActivity this_activity;
	
	/**
	 * Confirmation dialog, created once in initView and reused for every delete; its OK listener
	 * is replaced each time the delete button finds a selection.
	 */
	private DeleteShoppingCarDialog deleteDialog;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_editshoppingcar);
		initTitleBar("购物车", "删除", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (beans != null)
				{
					// Selected ids are joined with a '-' after each one: ids 3 and 7 give "3-7-",
					// which the trim below turns into "3-7".
					String gids="";
					for(ShoppingBean bean :beans)
					{
						if(bean.isSelector())
						{
							gids += bean.getId()+"-";//使用'-'链接
						}
					}
					/***得到要删除的购物车id后去掉最后一个连接符*/
					if(!TextUtils.isEmpty(gids))
					{
						 final	String new_gids = gids.substring(0,gids.length()-1);
						 
						 deleteDialog.show();
						 
						 deleteDialog.setOnOkListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								DeleteListener(new_gids);
							}
							 
						 });
					}else
					{
						WindowUtil.showToast(EditShoppingCarActivity.this, "请选择商品");
					}
				}
			}
		});
	}

	@Override
	protected void initView()
	{
		this_activity = this;
		
		ViewUtils.inject(this);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		
		deleteDialog = new DeleteShoppingCarDialog(this);
		
		// beans is the list the adapter shows, so getData and the refresh handlers change it in
		// place and then call notifyDataSetChanged.
		beans = new ArrayList<ShoppingBean>();
		
		adapter = new EditShoppingCarAdapter(this, beans);
		
		listView.setAdapter(adapter);
		
		dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		
		getData();
	}

	@Override
	protected void initListener()
	{
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down empties the list and redraws it before requesting page 1, so the reply
				// replaces the shown items rather than extending them.
				page = 1;
				beans.clear();
				adapter.notifyDataSetChanged();
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-up sends the current page value, which already points past the last page
				// received.
				getData();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this_activity = null;
	}

	/*****
	 * 获取数据
	 */
	private void getData()
	{
		HttpUtil.get("api/user/getshopcart?p=" + page, this, new NewRequestCallBack()
		{

			@Override
			public void success(ResponseInfo<String> response)
			{
				Log.v("cdy", "修改购物车=" + response.result);
				try
				{
					ResponseEntity<ShoppingBean> entity = JsonUtils.getArrayEntity(response.result, ShoppingBean.class);
					if (entity != null)
					{
						ArrayList<ShoppingBean> json_bean = entity.getEntitys();
						if (json_bean != null && json_bean.size() > 0)
						{
							beans.addAll(json_bean);
							page++;
						}
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Runs even on an empty or unparseable reply, so the list still redraws after a
				// pull-down that cleared it.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failure(HttpException error, String msg)
			{
				Log.e("cdy", "修改购物车=" + msg);
				WindowUtil.showToast(EditShoppingCarActivity.this, "获取数据失败");
			}

			@Override
			public void onFinish()
			{
				refreshListView.onRefreshComplete();
				if(dialog !=null  &&dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
		});
	}
	
	/***
	 * 删除购物车数据  
	 */
	private void DeleteListener(String gid)
	{
		Log.v("cdy", "gid="+gid);
		if(TextUtils.isEmpty(gid))
		{
			WindowUtil.showToast(this, "没有找到购物车id");
		}else  //开始删除数据
		{
			 // This local dialog shadows the loading-dialog field, so onFinish below dismisses the
			 // deletion progress dialog and leaves the field alone.
			 final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "删除中");
			 
			 HttpUtil.get("api/user/dels?models=shopcart&id="+gid, this, new NewRequestCallBack(){

				@Override
				public void success(ResponseInfo<String> response)
				{
					Log.i("cdy", "删除购物车="+response.result);
					try {
						// Only a result of "1" from JsonUtils.ShowMsg counts as success; any other
						// value shows a retry toast and leaves the list as it is.
						if(JsonUtils.ShowMsg(EditShoppingCarActivity.this,response.result).equals("1"))
						{
							/****
							 * 通知购物车界面
							 */
							ShoppingCarActivity.handler2.sendEmptyMessage(1);
							
							// After a delete the list is rebuilt from page 1, so removed items
							// disappear and paging starts over.
							page=1;
							beans.clear();
							adapter.notifyDataSetChanged();
							getData();
						}else
						{
							WindowUtil.showToast(EditShoppingCarActivity.this, "删除购物车失败,请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void failure(HttpException error, String msg) {
					WindowUtil.showToast(EditShoppingCarActivity.this, "删除购物车失败");
					Log.i("cdy", "删除购物车="+msg+"->"+error.getMessage());
				}
				
				@Override
				public void onFinish(){
					// Both the confirmation and the progress dialog close whatever the outcome.
					if(deleteDialog !=null &&deleteDialog.isShowing())
					{
						deleteDialog.dismiss();
					}
					if(dialog !=null &&dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				 
			 });
		}
	}
}
