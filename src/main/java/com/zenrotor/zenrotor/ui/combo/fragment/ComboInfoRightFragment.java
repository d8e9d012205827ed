/*
 * A filter panel for one combo category: it loads that category's filter rows over HTTP into a
 * list, lets the user pick a value for each row through the host ComboInfoActivity, and sends the
 * joined choices back to that activity. onCreateView injects the views, then onViewCreated builds
 * the adapter, starts getData and wires the listeners. The activity reports each pick by calling
 * loadFragment. That call fills the select_id map, which the OK button reads to build a
 * comma-separated result posted to ComboInfoActivity.handler2.
 */
package com.zenrotor.zenrotor.ui.combo.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zenrotor.zenrotor.adapter.combo.ComboInfoAdapter;
import com.zenrotor.zenrotor.common.Common;
import com.zenrotor.zenrotor.domain.json.ComboCategory;
import com.zenrotor.zenrotor.domain.json.ComboInfoBean;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.combo.activity.ComboInfoActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ComboInfoRightFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * category supplies the request path in getData, while beans2 only decides whether a row click
	 * opens the selection fragment.
	 */
	public ComboInfoRightFragment(ComboCategory category,
			ArrayList<Product> beans2) {
		super();
		this.category = category;
		this.beans2 = beans2;
	}

	@ViewInject(R.id.pull_listview)
	private PullToRefreshListView refreshListView;

	private ListView listView;

	private ArrayList<ComboInfoBean> beans;
	private ComboInfoAdapter adapter;

	@ViewInject(R.id.btn_ok)
	private Button mBtnOk;

	@ViewInject(R.id.btn_cancel)
	private Button mBtnCancel;

	@ViewInject(R.id.tv_price)
	private TextView mTextPrice;

	private View Header;

	View view;

	private TextView header_Title;
	private TextView header_Brand;
	private ComboCategory category;
	private ComboInfoActivity activity;
	private ArrayList<Product> beans2;

	/**
	 * Keys are the row index as a string and values the chosen id, so a second pick on the same
	 * row replaces the first.
	 */
	private Map<String, String> select_id = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_combo_info_menu_right,
				container, false);
		// The @ViewInject fields stay null until this call fills them from the inflated layout.
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * Sets the picked text on row list_id and records Select_id for that row. Any exception, such
	 * as a bad index or a call before onViewCreated, is swallowed, and the activity calls below
	 * still run.
	 */
	public void loadFragment(int position, final int list_id,
			final String Select_id, String data) {
		try {
			beans.get(list_id).setBrand(data);
			adapter.notifyDataSetChanged();
			Log.v("cdy", "select_id=" + Select_id);
			select_id.put(list_id + "", Select_id);
		} catch (Exception e) {

		}
		activity.loadFragmentByPosition(-1, 0, null);
		activity.setDrawerLayoutBg(Color.TRANSPARENT);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host must be a ComboInfoActivity, or this cast throws.
		activity = (ComboInfoActivity) getActivity();

		refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		beans = new ArrayList<ComboInfoBean>();
		adapter = new ComboInfoAdapter(getActivity(), beans);
		listView.setAdapter(adapter);

		getData(category);
		listener();

	}

	private void listener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// PullToRefreshListView adds a header row, so item n of beans appears at position
				// n + 1.
				ComboInfoBean bean = beans.get(position - 1);
				Product product = new Product();
				product.setGid(bean.getGid());
				product.setTitle(bean.getTitle());

				// Only gid and title are passed; the selection result returns later through
				// loadFragment with list_id = position - 1.
				if (beans2 != null)
					activity.loadFragmentByPosition(0, position - 1, product);
			}
		});

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String new_Value = "";
				String value = "";

				Set<String> keys = select_id.keySet();
				// Example: {"0":"12","1":ALL,"2":"7"} gives value "12,7," and new_Value "12,7".
				// The order follows HashMap iteration, not row order.
				for (String key : keys) {
					Log.v("cdy", select_id.get(key));
					if (!TextUtils.isEmpty(key)) {
						// Entries whose value is Common.ALL are left out of the joined result.
						if (!select_id.get(key).equals(Common.ALL))
							value += select_id.get(key) + ",";
					}
				}

				// With no picks, or only ALL picks, value stays empty and new_Value is sent as "".
				if (!TextUtils.isEmpty(value))
					new_Value = value.substring(0, value.length() - 1);

				Log.v("cdy", "new_Value=" + new_Value);

				Message message = new Message();
				message.obj = new_Value;
				ComboInfoActivity.handler2.sendMessage(message);
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the activity, through its static handler, to close the drawer.
				ComboInfoActivity.closeDraw.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public void onDestroy() {
		try {
			// Drops the picks so a new instance starts with none.
			select_id.clear();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Gives the drawer background a semi-transparent dark tint.
		activity.setDrawerLayoutBg(Color.parseColor("#88000000"));

	}

	private void getData(ComboCategory category) {
		// With no category, no request is made and the list stays empty.
		if (category == null) {
			WindowUtil.showToast(getActivity(), "没有数据源");
			return;
		}
		final ProgressDialog dialog = WindowUtil.showProgressDialog(
				getActivity(), "加载数据中");
		// The category name is appended to the path unencoded.
		HttpUtil.get("api/category/getPro/cate_name/" + category.getName(),
				getActivity(), new NewRequestCallBack() {

					@Override
					public void success(ResponseInfo<String> responseInfo) {
						Log.v("cdy", "筛选分类=" + responseInfo.result);
						try {
							ResponseEntity<ComboInfoBean> entity = JsonUtils
									.getArrayEntity(responseInfo.result,
											ComboInfoBean.class);
							if (entity != null) {
								ArrayList<ComboInfoBean> json_bean = entity
										.getEntitys();
								// New rows are appended; an empty or missing result leaves the
								// list unchanged.
								if (json_bean != null && json_bean.size() > 0) {
									beans.addAll(json_bean);
									adapter.notifyDataSetChanged();

									Log.v("cdy", "beans2=" + beans2.size());
								}

							}
						} catch (JSONException | com.alibaba.fastjson.JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						// Runs when the request ends, so the progress dialog is dismissed if it is
						// still showing.
						if (dialog != null && dialog.isShowing())
							dialog.dismiss();
					}

					@Override
					public void failure(HttpException e, String msg) {
						// On failure the list is left as it was and the user sees a toast.
						Log.e("cdy", "筛选分类=" + msg);
						WindowUtil.showToast(getActivity(), "获取数据失败");
					}
				});
	}
}
