/*
 * Uses the same paging scheme as the other record lists: page names the next page and rises only
 * when a response brings rows. A pull-down resets page to 1 and clears the shared beans list
 * first. Two things differ here. The good id is part of every query, and the response goes through
 * the comment-specific array parser. The adapter is notified after every successful response, even
 * when nothing was added.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.PinJiaAdapter;
import com.zenrotor.zenrotor.domain.json.CommentBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Paged comments for one good, chosen by the GID extra. Without a gid the list and adapter are not
 * built, the list can't be pulled and nothing is requested.
 */
public class CommentListActivity extends BaseActivity {
    /**
     * Null unless the GID extra was non-empty.
     */
    private String gid;
    /**
     * The intent extra key that callers use to pass the good id.
     */
    public static String GID="gid";
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ArrayList<CommentBean> beans;
    private PinJiaAdapter adapter;
    /**
     * The next page to request. A pull-down resets it to 1, and only a non-empty response advances
     * it.
     */
    private int page=1;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pinjialist);
        initTitleBar("评价");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra(GID))) {
            gid = getIntent().getStringExtra(GID);
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            listView = refreshListView.getRefreshableView();
            beans = new ArrayList<>();
            adapter = new PinJiaAdapter(this, beans);
            listView.setAdapter(adapter);
            dialog = WindowUtil.showProgressDialog(this, "加载数据中");
            getData();
        } else {
            WindowUtil.showToast(this, "没有找到gid");
            // Disabling both pull modes keeps the refresh callbacks from firing. In this branch
            // beans and adapter are never created, and the listener registered below would use
            // them.
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    protected void initListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page=1;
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
        // For example, gid "12" on the second page requests api/comment/lists?good_id=12&p=2.
        HttpUtil.get("api/comment/lists?good_id="+gid+"&p="+page, this, new NewRequestCallBack() {
            @Override
            public void success(ResponseInfo<String> responseInfo) {
                Log.v("cdy","评价="+responseInfo.result);
                try{
                    // The response goes through getArrayEntity_Comment rather than the generic
                    // getArrayEntity that the other lists use.
                    ResponseEntity<CommentBean>entity=JsonUtils.getArrayEntity_Comment(responseInfo.result,CommentBean.class);
                    if(entity!=null)
                    {
                        ArrayList<CommentBean> json_bean=entity.getEntitys();
                        if(json_bean!=null&&json_bean.size()>0)
                        {
                            beans.addAll(json_bean);
                            page++;
                        }
                    }
                }catch (JSONException|com.alibaba.fastjson.JSONException e)
                {
                    e.printStackTrace();
                }
                // Runs after any successful response, whether it added rows, was empty or failed
                // to parse. A pull-down's clear is therefore redrawn again here.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                refreshListView.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(HttpException e, String error) {
                Log.e("cdy","评价="+error);
                // page and the rows stay as they were, so the next pull-up requests the same page.
                WindowUtil.showToast(CommentListActivity.this,"获取数据失败");
            }
        });
    }
}
