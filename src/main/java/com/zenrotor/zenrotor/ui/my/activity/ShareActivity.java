/*
 * Shows a pull-to-refresh list for share history. Its adapter starts on an empty list of
 * OrderManageBean and nothing here fills it, so no rows appear. A tap on any row opens
 * OrderDetailsActivity without saying which row was picked.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.adapter.my.OrderManageAdapter;
import com.zenrotor.zenrotor.domain.json.OrderManageBean;
import com.zenrotor.zenrotor.ui.BaseActivity;

import java.util.ArrayList;

public class ShareActivity extends BaseActivity {

    @ViewInject(R.id.plv_PullListview_Share)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        initTitleBar("分享记录");
    }
    @Override
    protected void initView() {
        ViewUtils.inject(this);
        // The adapter and the click listener go on the inner ListView, not on the pull-to-refresh
        // wrapper.
        listView = refreshListView.getRefreshableView();
        setAdapter();
    }

    private void setAdapter(){
        // No share history is kept yet, so the list starts empty.
        OrderManageAdapter adapter = new OrderManageAdapter(this, new ArrayList<OrderManageBean>());
        listView.setAdapter(adapter);
    }
    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // No extras are put on the Intent, so neither the position nor the item is passed
                // to the details screen.
                startActivity(new Intent(ShareActivity.this,OrderDetailsActivity.class));
            }
        });
    }
}
