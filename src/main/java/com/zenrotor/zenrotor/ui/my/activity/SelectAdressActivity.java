/*
 * First step of a province, city and district address picker. getData loads provinces from the
 * server into beans, which AdressAdapter shows in a pull-to-refresh list. Tapping a province opens
 * SelectCityActivity with request code 1, passing the chosen bean and the province name followed
 * by "-". When that chain returns OK with both an address text and an id string, this screen
 * forwards them as its own result and finishes, so the answer travels back to its caller.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.AdressAdapter;
import com.zenrotor.zenrotor.domain.json.AdressBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 选择省
 */
public class SelectAdressActivity extends BaseActivity {
	private PullToRefreshListView pullListview;
	private ListView listView;
	/**
	 * Shared with the adapter and refilled in place, so the adapter keeps seeing the same list
	 * object.
	 */
	private ArrayList<AdressBean> beans = new ArrayList<AdressBean>();
	private AdressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectadress);
		initTitleBar("选择你的省");
	}

	@Override
	protected void initView() {
		pullListview = (PullToRefreshListView) findViewById(R.id.ptlv_PullListview_selectrAdreess);
		listView = pullListview.getRefreshableView();
		initAdapter();
		getData();
	}

	private void initAdapter() {
		adapter = new AdressAdapter(this, beans);
		listView.setAdapter(adapter);
	}

	private void getData() {
		final ProgressDialog dialog = WindowUtil.showProgressDialog(
				SelectAdressActivity.this, "加载数据中");
		// Also called on pull-down refresh; each call opens its own progress dialog.
		HttpUtil.get("api/ajax/getProvince", SelectAdressActivity.this,
				new NewRequestCallBack() {

					@Override
					public void success(ResponseInfo<String> arg0) {
						Log.v("cdy", "省=" + arg0.result);
						try {
							ResponseEntity<AdressBean> town_list = JsonUtils
									.getArrayEntity_NoPage(arg0.result,
											AdressBean.class);
							if (town_list != null) {
								ArrayList<AdressBean> json_bean = town_list
										.getEntitys();
								// The list is replaced only when the response holds at least one
								// province; an empty or unparsable response leaves the previous
								// rows shown.
								if (null != json_bean && json_bean.size() > 0) {
									beans.clear();
									beans.addAll(json_bean);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException | com.alibaba.fastjson.JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFinish() {
						// Ends the pull-refresh animation and closes this call's dialog.
						pullListview.onRefreshComplete();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void failure(HttpException arg0, String arg1) {
						Log.e("cdy", "省=" + arg1);
						WindowUtil.showToast(SelectAdressActivity.this,
								"获取数据失败");
					}
				});
	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions are one higher than indexes into beans, e.g. position 1 is
				// beans[0], because the pull-to-refresh list counts a header row ahead of the
				// data.
				AdressBean bean = beans.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("AdressBean", bean);
				// The "A" extra is the province name plus "-", e.g. "Hebei-", which the next step
				// puts in front of the city name.
				startActivityForResult(new Intent(SelectAdressActivity.this,
						SelectCityActivity.class).putExtras(bundle).putExtra(
						"A",
						((AdressBean) adapter.getItem(position - 1)).getName() + "" + "-"),
						1);
			}

		});

		pullListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData();
					}

					// Pull-up does nothing; the province list is not paged.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("cdy", "执行啦！！");
		if (resultCode == RESULT_OK) {
			String ABC_id = data.getStringExtra("ABC_id");

			String Adress = data.getStringExtra("Adress");
			Log.v("cdy", "地址=" + Adress);
			// A result missing either value is dropped: this screen stays open and super is not
			// called.
			if (TextUtils.isEmpty(Adress) || TextUtils.isEmpty(ABC_id)) {

				return;
			}
			// Only request code 1, the city step, is forwarded; the Adress text and ABC_id are
			// passed on unchanged.
			switch (requestCode) {
			case 1:
				setResult(
						RESULT_OK,
						new Intent(SelectAdressActivity.this,
								PersonDataActivity.class).putExtra("Adress",
								Adress).putExtra("ABC_id", ABC_id));
				finish();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	};
}
