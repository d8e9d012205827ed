/*
 * Lists the user's shipping addresses from api/user/getaddress, one page at a time, in a
 * pull-to-refresh list. Pulling down reloads from page 1 and pulling up appends the next page. The
 * "from" extra sets the mode. When it equals ShopCar_OrderDetailsActivity's simple name, tapping
 * an address returns it as the result and closes; when "from" is absent, tapping opens
 * AddAddressActivity to edit that address. The header layout always opens AddAddressActivity to
 * add one. The static handler and instance let other screens force a reload from page 1 by sending
 * any message.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.AddressAdpter;
import com.zenrotor.zenrotor.domain.json.AddressBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class PersonDataAddressActivity extends BaseActivity {
	/**
	 * Set in initView so the static handler can reach the current screen's list and page; cleared
	 * when that screen is destroyed.
	 */
	private static PersonDataAddressActivity instance;
	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	@ViewInject(R.id.layout_address)
	private LinearLayout layoutAddress;
	private AddressAdpter adapter;
	private ArrayList<AddressBean> beans;
	/**
	 * The next page to request. It starts at 1 and advances only when a reply has at least one
	 * address, so after an empty page a pull up asks for the same page again.
	 */
	private int page = 1;
	private ProgressDialog dialog;
	/**
	 * USER_NAME, PHOTO and ADDRESS are the extra keys of the result intent returned in picker
	 * mode.
	 */
	public static String USER_NAME = "username";
	public static String PHOTO = "photo";
	public static String ADDRESS = "adress";
	private String from;
	
	// 收到消息时从第一页重新加载地址列表
	public static Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Does nothing before initView has created beans or after this screen has been
			// destroyed. Otherwise it resets the list the same way a pull down does.
			if (instance != null) {
				if (instance.beans == null) {
					return;
				}
				instance.page = 1;
				instance.beans.clear();
				instance.adapter.notifyDataSetChanged();
				instance.getData();
			}
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_person_data_address);
		initTitleBar("收货地址");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		instance = this;
		// from is set only for a non-empty extra. Otherwise it stays null and taps take the edit
		// path.
		if (!TextUtils.isEmpty(this.getIntent().getStringExtra("from"))) {
			from = this.getIntent().getStringExtra("from");
		}
		// BOTH enables the pull-down reload and the pull-up next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView = pullToRefreshListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.bg)));
		mListView.setDividerHeight(10);
		mListView.setSelector(new ColorDrawable(getResources().getColor(
				R.color.bg)));
		beans = new ArrayList<AddressBean>();
		adapter = new AddressAdpter(this, beans);
		mListView.setAdapter(adapter);
		// This dialog covers only the first load. Later onFinish calls find it already dismissed.
		dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		getData();
	}

	@Override
	protected void initListener() {
		pullToRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Clearing before the request means page 1 replaces the old rows instead of being
				// appended after them.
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!TextUtils.isEmpty(from)) {
					// A non-empty from with any other value makes taps do nothing.
					if (from.equals(ShopCar_OrderDetailsActivity.class.getSimpleName())) {

						// The clicked position is lowered by one to index the adapter, so position
						// 1 picks the first address.
						AddressBean item = (AddressBean) adapter.getItem(position - 1);
						Intent intent = new Intent();
						intent.putExtra(USER_NAME, item.getUsername());
						intent.putExtra(PHOTO, item.getMobile());
						// Province, city, district and detail address are joined with no separator
						// between them.
						intent.putExtra(ADDRESS, item.getProvince_()+item.getCity_()+item.getDistrict_()+item.getAddress());
						PersonDataAddressActivity.this.setResult(RESULT_OK,
								intent); // 把所选地址返回给调用方
						finish();
					}
				}else{
				// The edit screen receives flag 1 along with the address id and the whole bean.
				String a_id = ((AddressBean) adapter.getItem(position - 1))
						.getId();
				AddressBean a_bean = (AddressBean) adapter.getItem(position - 1);
				startActivity(new Intent(PersonDataAddressActivity.this,
						AddAddressActivity.class).putExtra("flag", 1)
						.putExtra("id", a_id).putExtra("bean", a_bean));
				}
						
			}
		});
		layoutAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonDataAddressActivity.this,
						AddAddressActivity.class));
			}
		});

	}

	private void getData() {
		// The current page is sent as the p query parameter.
		HttpUtil.get("api/user/getaddress?p=" + page, this,
				new NewRequestCallBack() {

					@Override
					public void success(ResponseInfo<String> arg0) {
						ArrayList<AddressBean> json_bean = null;
						Log.v("cdy", "收货地址=" + arg0.result);
						try {
							ResponseEntity<AddressBean> entity = JsonUtils
									.getArrayEntity_NoPage(arg0.result,
											AddressBean.class);

							// A null entity, a null list or an empty list adds nothing and leaves
							// page unchanged. The adapter is still notified.
							if (entity != null) {
								json_bean = entity.getEntitys();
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
						// Ends the pull indicator after every request, whether it succeeded or
						// failed.
						pullToRefreshListView.onRefreshComplete();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void failure(HttpException arg0, String arg1) {
						Log.e("cdy", "收货地址=" + arg1);
						WindowUtil.showToast(PersonDataAddressActivity.this,
								"获取数据失败");
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference is cleared only if it still points to this screen, so destroying an
		// older screen does not unset a newer one.
		if (instance == this) {
			instance = null;
		}
	}
}
