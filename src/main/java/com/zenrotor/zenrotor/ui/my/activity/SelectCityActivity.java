/*
 * Second step of the address picker. It receives the chosen province bean and a text prefix from
 * SelectAdressActivity, then loads that province's cities into a pull-to-refresh list. A tap opens
 * SelectQuActivity with the city bean, the combined name and the combined id. The result of that
 * step is passed back unchanged as this screen's result, so the address text and id reach the
 * first screen and then its caller. initView must set last_bean before getData runs, because
 * getData reads its id.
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
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity {
	private PullToRefreshListView pullListview;
	private ListView listView;
	private ArrayList<AdressBean> beans = new ArrayList<AdressBean>();
	private AdressAdapter adapter;
	private int comment_pager = 1;// 页码
	private AdressBean last_bean;// 上一级地址
	private String last_pid;// 上一级地址id
	/**
	 * Province prefix from the "A" extra, such as "Hebei-"; it stays empty if the extra is
	 * missing, and that blocks city clicks.
	 */
	private String A = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectadress);
		initTitleBar("选择你的城市");
	}

	@Override
	protected void initView() {
		pullListview = (PullToRefreshListView) findViewById(R.id.ptlv_PullListview_selectrAdreess);
		listView = pullListview.getRefreshableView();
		// The "AdressBean" extra is required, because its id is read at once to build the city
		// request.
		last_bean = (AdressBean) getIntent().getSerializableExtra("AdressBean");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("A")))
			A = getIntent().getStringExtra("A");
		initAdapter();
		getData(last_bean.getId(), 1);
	}

	private void initAdapter() {
		adapter = new AdressAdapter(this, beans);
		listView.setAdapter(adapter);
	}

	private void getData(String pid, int pager) {
		// last_pid is taken from last_bean, not from the pid argument; it later becomes the first
		// half of the id passed to the next step.
		last_pid = last_bean.getId();
		 final ProgressDialog dialog = WindowUtil.showProgressDialog(
		 SelectCityActivity.this, "加载数据中");
		// The province id is sent as the pr query parameter, e.g. id 13 gives
		// "api/ajax/getCity?pr=13".
		HttpUtil.get("api/ajax/getCity?pr=" + pid, SelectCityActivity.this,
				new NewRequestCallBack() {

					@Override
					public void success(ResponseInfo<String> arg0) {
						Log.v("cdy", "城市=" + arg0.result);
						try {
							ResponseEntity<AdressBean> town_list = JsonUtils
									.getArrayEntity_NoPage(arg0.result,
											AdressBean.class);
							if (town_list != null) {
								ArrayList<AdressBean> json_bean = town_list
										.getEntitys();
								// Rows are replaced only for a non-empty city list; otherwise the
								// earlier rows stay shown.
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
						pullListview.onRefreshComplete();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void failure(HttpException arg0, String arg1) {
						Log.e("cdy", "城市=" + arg1);
						WindowUtil.showToast(SelectCityActivity.this,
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
				// Without the province prefix the full name cannot be built, so the screen closes
				// with a toast instead.
				if (TextUtils.isEmpty(A)) {
					WindowUtil.showToast(SelectCityActivity.this, "数据丢失请重试");
					finish();
					return;
				}
				// Builds the combined id and name: province id 13 with city id 1301 gives
				// "13-1301", and the prefix "Hebei-" with the city "Shijiazhuang" gives
				// "Hebei-Shijiazhuang". position - 1 skips the list's header row, as in the
				// province step.
				String AB_id = last_pid + "" + "-"
						+ ((AdressBean) adapter.getItem(position - 1)).getId();
				String AB = A + ""
						+ ((AdressBean) adapter.getItem(position - 1)).getName();
				Log.v("cdy", "AB1="+AB);
				AdressBean bean = beans.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putSerializable("AdressBean", bean);
				startActivityForResult(new Intent(SelectCityActivity.this,
						SelectQuActivity.class).putExtras(bundle)
						.putExtra("AB", AB).putExtra("AB_id", AB_id),
						1);
			}

		});

		pullListview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads the same province's cities; pull-up does nothing.
						comment_pager = 1;
						getData(last_pid, comment_pager);
					}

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
			// A result missing the address text or ABC_id is ignored, and this screen stays open.
			if (TextUtils.isEmpty(Adress) || TextUtils.isEmpty(ABC_id)) {

				return;
			}
			// Only request code 1, from SelectQuActivity, is forwarded; it passes Adress and
			// ABC_id up to SelectAdressActivity and closes this screen.
			switch (requestCode) {
			case 1:
				setResult(RESULT_OK,
						new Intent(SelectCityActivity.this,
								PersonDataActivity.class).putExtra("Adress", Adress).putExtra("ABC_id", ABC_id));
				finish();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	};
}
