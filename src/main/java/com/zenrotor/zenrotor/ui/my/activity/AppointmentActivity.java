/*
 * Pages through the user's appointment records in a pull-to-refresh list. The beans list is shared
 * with the adapter and is changed only in place. Pulling down resets to page 1 and clears the
 * rows, and pulling up requests the current page. Each non-empty response appends its rows and
 * advances page, so page always names the next page to fetch. Tapping a row opens the commodity
 * details for that row's good id.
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
import com.zenrotor.zenrotor.adapter.my.AppointmentAdapter;
import com.zenrotor.zenrotor.domain.json.AppointmentBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class AppointmentActivity extends BaseActivity {
    /**
     * The list handed to the adapter. The activity only changes it through clear and addAll, then
     * notifies the adapter.
     */
    private ArrayList<AppointmentBean> beans;
    /**
     * Starts at 1 and rises only after a non-empty page. For example, after pages 1 and 2 returned
     * rows, page is 3. A pull-up that gets an empty page leaves it at 3, so the next pull-up asks
     * for page 3 again.
     */
    private int page = 1;
    /**
     * Shown once for the first load. Later refreshes find it already dismissed, and the isShowing
     * check in onFinish makes those calls do nothing.
     */
    private ProgressDialog dialog;
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private AppointmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        initTitleBar("预约记录");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        // BOTH enables the pull-down reload and the pull-up next-page handlers below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = refreshListView.getRefreshableView();
        beans = new ArrayList<>();
        adapter = new AppointmentAdapter(this, beans);
        mListView.setAdapter(adapter);
        dialog = WindowUtil.showProgressDialog(this, "加载数据中");
        getData();
    }

    @Override
    protected void initListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reset comes before the request, so the page-1 response is appended to an
                // empty list rather than after stale rows.
                page = 1;
                beans.clear();
                adapter.notifyDataSetChanged();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh ListView places a header row at position 0, so the
                // subtraction maps list position 1 to adapter item 0.
                String gid=((AppointmentBean)adapter.getItem(position-1)).getGood_id();
                startActivity(new Intent(AppointmentActivity.this,CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID,gid));
            }
        });
    }

    private void getData() {
        HttpUtil.get("api/user/getbook?p=" + page, this, new NewRequestCallBack() {
            @Override
            public void success(ResponseInfo<String> responseInfo) {
                Log.v("cdy", "预约记录=" + responseInfo.result);
                try {
                    ResponseEntity<AppointmentBean> entity = JsonUtils.getArrayEntity(responseInfo.result, AppointmentBean.class);
                    if (entity != null) {
                        ArrayList<AppointmentBean> json_bean = entity.getEntitys();
                        if (json_bean != null && json_bean.size() > 0) {
                            beans.addAll(json_bean);
                            // Besides a pull-down's clear, the adapter is notified only when rows
                            // were added. An empty response leaves the list as it was.
                            adapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull indicator here rather than in success, so the initial load and
                // both pull directions all stop it.
                refreshListView.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(HttpException e, String error) {
                Log.e("cdy", "预约记录=" + error);
                // A failure leaves page and rows untouched, so pulling up again retries the same
                // page.
                WindowUtil.showToast(AppointmentActivity.this, "获取数据失败");
            }
        });
    }
}
