/*
 * Shows the user's cart as a paged pull-to-refresh list, keeps a total of the ticked items, and
 * hands those items to the order screen through the static Shoppingbeans list. Items, adapter and
 * the live instance are held in static fields, so the static CheckAllListener and the four public
 * static handlers can reach them from other screens. Each handler acts through this_Activity and
 * skips its work when that is null. Paging state lives in page: getData advances it only when a
 * page brings items, while pull-down and handler2 reset it to 1 and clear the list before
 * reloading.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.ShoppingCarAdapter;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.domain.json.ShoppingBean;
import com.zenrotor.zenrotor.helper.ArithHelper;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class ShoppingCarActivity extends BaseActivity {
	/******************************** Field *************************************/
	@ViewInject(R.id.cb_CheckAll)
	private CheckBox CheckAll;
	@ViewInject(R.id.tv_price)
	private TextView Price;
	@ViewInject(R.id.btn_Enter)
	private TextView Enter;
	@ViewInject(R.id.plv_PullListview)
	private PullToRefreshListView refreshListView;
	private ProgressDialog dialog;
	private ListView listView;
	private static ShoppingCarAdapter adapter;
	/**
	 * Every loaded item across pages, shared by the adapter, CheckAllListener and the handlers;
	 * initView replaces it with a new list each time it runs.
	 */
	private static ArrayList<ShoppingBean> beans;
	/**
	 * Ticked items handed to the order screen, which reads this list when it starts.
	 */
	public static ArrayList<ShoppingBean> Shoppingbeans=new ArrayList<ShoppingBean>();
	/**
	 * Next page to request, starting at 1.
	 */
	private int page = 1;
	private double value = 0;// 总价
	/**
	 * Last instance whose initView ran; onDestroy clears it only while it still points to that
	 * instance, so a newer cart stays reachable.
	 */
	private static ShoppingCarActivity this_Activity;
	/********************************Override***********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shoppingacar);
		initTitleBar("购物车", "编辑", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShoppingCarActivity.this,
						EditShoppingCarActivity.class));

			}
		});
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		this_Activity = this;
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = refreshListView.getRefreshableView();
		beans = new ArrayList<ShoppingBean>();
		adapter = new ShoppingCarAdapter(this, beans);
		listView.setAdapter(adapter);
		// Dismissed together with the refresh indicator in getData's onFinish.
		dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		getData();
	}

	@Override
	protected void onDestroy() {
		value = 0;
		// The handlers skip their work once the cart they point to is gone.
		if (this_Activity == this) {
			this_Activity = null;
		}
		super.onDestroy();
	}

	private void getData() {
		// Appends page results to beans. For example, page 1 returning 10 items moves page to 2,
		// while an empty or missing list leaves page unchanged so the next pull-up asks for the
		// same page again. The adapter is notified even after a parse failure.
		HttpUtil.get("api/user/getshopcart?p=" + page, this,
				new NewRequestCallBack() {
					@Override
					public void success(ResponseInfo<String> responseInfo) {
						Log.v("cdy", "购物车=" + responseInfo.result);
						try {
							ResponseEntity<ShoppingBean> entity = JsonUtils
									.getArrayEntity(responseInfo.result,
											ShoppingBean.class);
							if (null != entity) {
								ArrayList<ShoppingBean> json_bean = entity
										.getEntitys();
								if (json_bean != null && json_bean.size() > 0) {
									beans.addAll(json_bean);
									page++;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							WindowUtil.showToast(ShoppingCarActivity.this, "获取数据失败");
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						refreshListView.onRefreshComplete();
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void failure(HttpException e, String msg) {
						Log.e("cdy", "购物车=" + msg);
						WindowUtil.showToast(ShoppingCarActivity.this, "获取数据失败");
					}
				});
	}

	@Override
	protected void initListener() {
		/*********************************************************
		 * 结算
		 **********************************************************/
		Enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null == beans) {
					WindowUtil.showToast(ShoppingCarActivity.this, "没有数据");
				} else {
					if (beans.size() == 0) {
						WindowUtil.showToast(ShoppingCarActivity.this, "没有数据");
					} else {
						// Only items whose selector flag is set go to the order screen.
						ArrayList<ShoppingBean> list_beans = new ArrayList<ShoppingBean>();
						for (ShoppingBean bean : beans) {
							if (bean.isSelector()) {
								list_beans.add(bean);
							}
						}
						if (list_beans.size() == 0) {
							WindowUtil.showToast(ShoppingCarActivity.this,
									"请选择商品");
						} else {
							// The order screen reads Shoppingbeans in its initView, so it must be
							// set before startActivity.
							Shoppingbeans.clear();
							Shoppingbeans = list_beans;
							startActivity(new Intent(ShoppingCarActivity.this,
									ShopCar_OrderDetailsActivity.class));
						}
					}
				}
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1 with an empty list, a zero total and select-all
				// cleared; unticking a ticked box fires CheckAllListener, which finds the list
				// empty and returns early.
				page = 1;
				beans.clear();
				adapter.notifyDataSetChanged();
				value=0.0;
				Price.setText("合计: ￥" + value);
				if (CheckAll.isChecked()) {
					CheckAll.setChecked(false);
				}
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up requests the current page value and appends the result to what is
				// already loaded.
				getData();
			}
		});
		CheckAll.setOnCheckedChangeListener(new CheckAllListener());
	}

	/*********************************************************
	 * 全选监听事件
	 **********************************************************/
	static class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (beans == null || beans.size() == 0) {
				return;
			}
			for (int i = 0; i < beans.size(); i++) {
				beans.get(i).setSelector(isChecked);
			}
			adapter.notifyDataSetChanged();
			// The total follows the new flags, also of rows not on screen.
			handler.sendEmptyMessage(1);
		}
	}

	/*********************************************************
	 * 购物车增加和减少 Handler
	 **********************************************************/
	public static Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (null != this_Activity) {
				// The total is summed anew from the ticked items: a recycled row's check box can
				// fire for a row the user did not touch, so adding and subtracting msg.obj would drift.
				this_Activity.value = 0;
				for (ShoppingBean bean : beans) {
					if (bean.isSelector()) {
						// Each ticked item adds price times count, e.g. price "12.5" with good_num
						// "2" adds 25.0; a non-numeric price or count throws here.
						this_Activity.value = ArithHelper.add(this_Activity.value,
								Double.parseDouble(bean.getPrice()) * Integer.parseInt(bean.getGood_num()));
					}
				}
				this_Activity.Price.setText("合计: ￥" + this_Activity.value);
			}
			super.dispatchMessage(msg);
		}
	};

	/*********************************************************
	 * 全选复选框取消、合计清零并重新加载 Handler
	 **********************************************************/
	public static Handler handler2 = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (null != this_Activity) {
				// Paging is reset before the null check, so page becomes 1 even when there is no
				// list.
				this_Activity.page = 1;
				if (beans == null) {
					return;
				}
				// The listener is detached while unticking so CheckAllListener does not run and
				// clear every item's flag; a new one is attached afterwards.
				if (this_Activity.CheckAll.isChecked()) {
					this_Activity.CheckAll.setOnCheckedChangeListener(null);
					this_Activity.CheckAll.setChecked(false);
					this_Activity.CheckAll
							.setOnCheckedChangeListener(new CheckAllListener());
				}
				this_Activity.value = 0;
				this_Activity.Price.setText("合计: ￥" + this_Activity.value);
				// Clearing the list and then calling getData from page 1 reloads the cart from
				// scratch, e.g. after an order is created.
				beans.clear();
				adapter.notifyDataSetChanged();
				this_Activity.getData();
			}
			super.dispatchMessage(msg);
		}
	};

	/*********************************************************
	 * 全选复选框取消选中 Handler
	 **********************************************************/
	public static Handler handler3 = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Unticks select-all without touching item flags or the total, by detaching the
			// listener around setChecked.
			if (null != this_Activity && null != this_Activity.CheckAll) {
				if (this_Activity.CheckAll.isChecked()) {
					this_Activity.CheckAll.setOnCheckedChangeListener(null);
					this_Activity.CheckAll.setChecked(false);
					this_Activity.CheckAll
							.setOnCheckedChangeListener(new CheckAllListener());
				}
			}
			super.dispatchMessage(msg);
		}
	};

	/*********************************************************
	 * 全选复选框选中 Handler
	 **********************************************************/
	public static Handler handler4 = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Ticks select-all without selecting any items, again with the listener detached so no
			// flags or total change.
			if (null != this_Activity && null != this_Activity.CheckAll) {
				if (!this_Activity.CheckAll.isChecked()) {
					this_Activity.CheckAll.setOnCheckedChangeListener(null);
					this_Activity.CheckAll.setChecked(true);
					this_Activity.CheckAll
							.setOnCheckedChangeListener(new CheckAllListener());
				}
			}
			super.dispatchMessage(msg);
		}
	};
}
