/*
 * Shows one promotional activity: its description text and a grid of its goods. initView reads the
 * activity id from the intent under GID and calls getDate. Its success callback parses the
 * response into one FavorableBean and hands it to initData, which sets the description and puts a
 * new adapter built from that bean on the grid. Pull-down repeats the request for the same id, and
 * pull-up does nothing. Tapping a goods cell opens CommodityDetailsActivity for that item.
 */
package com.zenrotor.zenrotor.ui.main.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.New_FavorableDetailsAdapter;
import com.zenrotor.zenrotor.domain.json.FavorableBean;
import com.zenrotor.zenrotor.domain.json.GoodsBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import org.json.JSONException;

/**
 * 优惠详情
 *
 */
public class FavorableDetailsActivity extends BaseActivity {


    @ViewInject(R.id.NGridView)
    private PullToRefreshGridView refreshGridView;
    private GridView gridView;
    /**
     * Stays null until the first successful load, which is why the click listener checks it.
     */
    private New_FavorableDetailsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorbledetails);
        this.initTitleBar("活动详情");
    }

    @ViewInject(R.id.tv_Description)
    private TextView Description;

    protected void initView() {
        ViewUtils.inject(this);
        // PULL_FROM_START allows only pull-down, matching the empty pull-up handler below.
        refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView = refreshGridView.getRefreshableView();
        // Without a non-empty GID extra, gid stays null and nothing is fetched, and later
        // pull-downs are ignored as well.
        if (!TextUtils.isEmpty(FavorableDetailsActivity.this.getIntent().getStringExtra(FavorableDetailsActivity.GID))) {
            gid=  FavorableDetailsActivity.this.getIntent().getStringExtra(FavorableDetailsActivity.GID);
            getDate(gid);
        }
    }

    private String gid;

    protected void initListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // Cells are read from the adapter by their grid position, and each goods
                    // item's own gid is passed on.
                    String gid = ((GoodsBean) adapter.getItem(position)).getGid();
                    startActivity(new Intent(FavorableDetailsActivity.this, CommodityDetailsActivity.class).putExtra(CommodityDetailsActivity.GID, gid));
                }
            }
        });
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                if(!TextUtils.isEmpty(gid)){
                    getDate(gid);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });
    }

    /**
     * Intent key for the activity id; FavorableActivity puts the tapped entry's id under it.
     */
    public static String GID = "gid";

    /**
     * 获取数据
     */
    private void getDate(String activity_id) {
        // Each call shows its own dialog, captured as final so that onFinish can dismiss that same
        // one.
        final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
        // For id 12 the request path is api/activity/info?id=12.
        HttpUtil.get("api/activity/info?id=" + activity_id, FavorableDetailsActivity.this, new NewRequestCallBack() {

            @Override
            public void success(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Log.v("cdy", "优惠活动详情=" + json);
                try {

                    FavorableBean bean = JsonUtils.getBean(FavorableDetailsActivity.this, json, FavorableBean.class);
                    if (bean !=null) {
                        initData(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull-down animation, then dismisses this call's dialog if it is still
                // showing.
                if(refreshGridView!=null){
                    refreshGridView.onRefreshComplete();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }

            @Override
            public void failure(HttpException error, String msg) {
                Log.e("cdy", "优惠活动=" + msg);
                WindowUtil.showToast(FavorableDetailsActivity.this, "获取数据失败");
            }
        });
    }

    /**
     * Each successful load replaces the adapter rather than updating it, so a pull-down redraws
     * the grid from the fresh bean.
     */
    private void initData(FavorableBean bena) {

        Description.setText(bena.getDescription());
            adapter = new New_FavorableDetailsAdapter(this, bena);
            gridView.setAdapter(adapter);
    }


}
