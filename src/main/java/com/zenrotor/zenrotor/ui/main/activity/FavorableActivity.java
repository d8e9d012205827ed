/*
 * Shows a paged list of promotional activities. initView builds the list and adapter and loads
 * page 1; pull-down clears the list and reloads from page 1, and pull-up appends the next page.
 * Every request goes through getData, whose callback appends results and advances page, while its
 * onFinish ends the refresh animation and dismisses the loading dialog. Tapping an entry opens
 * FavorableDetailsActivity with that activity's id.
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
import com.zenrotor.zenrotor.adapter.main.FavorableAdapter;
import com.zenrotor.zenrotor.domain.json.FavorableBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 优惠活动
 *
 */
public class FavorableActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private FavorableAdapter adapter;
    /**
     * beans is the list passed to the adapter; every change to it is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<FavorableBean> beans;
    /**
     * Next page to request. It is reset to 1 on pull-down and incremented after each non-empty
     * response, so an empty page is requested again on the next pull-up.
     */
    private int page = 1;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_favorable);
        initTitleBar("优惠活动");

    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // getRefreshableView returns the inner ListView, which receives the adapter, the divider
        // and the item listener.
        listView = refreshListView.getRefreshableView();
        beans = new ArrayList<FavorableBean>();
        adapter = new FavorableAdapter(this, beans);
        listView.setAdapter(adapter);
        // The 10 dp gap between rows is converted to pixels for the current screen density.
        listView.setDividerHeight(new DipConvertHelper().DipToPx(FavorableActivity.this,10));
        dialog =  WindowUtil.showProgressDialog(this, "加载数据中");
        getData();
    }

    @Override
    protected void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // 列表带有下拉刷新的头部，位置需减一
                String id=  ((FavorableBean) adapter.getItem(position-1)).getId();
                // The id goes to the details screen under its GID key, and that screen reads it
                // back from the intent.
                startActivity(new Intent(FavorableActivity.this, FavorableDetailsActivity.class).
                        putExtra(FavorableDetailsActivity.GID,id));

            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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

    }

    private void getData() {
        // With page 3 the request path is api/activity/lists?p=3.
        HttpUtil.get("api/activity/lists?p=" + page, FavorableActivity.this, new NewRequestCallBack() {
            @Override
            public void success(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.v("cdy", "优惠活动=" + json);
                try {
                    ResponseEntity<FavorableBean> entity = JsonUtils.getArrayEntity(json, FavorableBean.class);
                    // A null entity or an empty list leaves both beans and page unchanged.
                    if (entity != null) {
                        ArrayList<FavorableBean> json_bean = entity.getEntitys();
                        if (json_bean != null && json_bean.size() > 0) {
                            beans.addAll(json_bean);
                            adapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull animation and dismisses the dialog created in initView; the
                // isShowing check skips a dialog that is already closed.
                refreshListView.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(HttpException error, String msg) {
                // On failure, page stays as it was; a pull-down has already emptied the list.
                Log.e("cdy", "优惠活动=" + msg);
                WindowUtil.showToast(FavorableActivity.this, "获取数据失败");
            }
        });
    }


}
