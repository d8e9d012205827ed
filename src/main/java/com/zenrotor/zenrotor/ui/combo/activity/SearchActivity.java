/*
 * Product search screen: a grid of hot keywords is fetched once when the view is set up, and a
 * term typed in the box or tapped in that grid starts a paged product search shown in a
 * pull-to-refresh list. The fields page, key and beans carry the search across calls. A new search
 * or a pull down resets page to 1 and empties beans, while a pull up reuses key and the current
 * page. searchListener appends each non-empty page to beans and advances page. Back first returns
 * from results to the hot grid and only then closes the screen, and tapping a result opens its
 * detail screen.
 */
package com.zenrotor.zenrotor.ui.combo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
import com.zenrotor.zenrotor.adapter.combo.ComboInfoListViewAdapter;
import com.zenrotor.zenrotor.adapter.combo.ComboSearchGridViewAdapter;
import com.zenrotor.zenrotor.domain.json.HotSearchBean;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.btn_back)
    private ImageButton mImgBack;
    @ViewInject(R.id.et_search)
    private EditText mEditSearch;
    @ViewInject(R.id.tv_filter)
    private TextView mTextSearch;
    @ViewInject(R.id.gv_content)
    private GridView mGridView;
    @ViewInject(R.id.lv_listview)
    private PullToRefreshListView refreshListView;
    /**
     * Built in initView over beans, so it must exist before any listener or search callback calls
     * notifyDataSetChanged.
     */
    private ComboInfoListViewAdapter adapter = null;
    private ListView mListView;
    /**
     * Dialog for a search started from the box or the grid. The search request's onFinish
     * dismisses it, and a request started by a pull also dismisses it if it is still showing.
     */
    private ProgressDialog dialog;
    /**
     * Next page number to request. It starts at 1 and advances only after a page returns rows, so
     * a failed or empty page is asked for again on the next pull up.
     */
    private int page = 1;
    /**
     * Rows of the result list, held by adapter as well, so every change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Product> beans = new ArrayList<Product>();
    /**
     * Term of the current search, reused by both pull directions; it starts empty.
     */
    private String key = "";

    @ViewInject(R.id.tv_resou)
    private TextView resou;
    /**
     * Set only when the hot search reply holds at least one keyword; until then the grid has no
     * adapter and no cells to tap.
     */
    private ComboSearchGridViewAdapter search_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_info_search);

    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);

        // BOTH enables pull down, which restarts from page 1, and pull up, which loads the next
        // page.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = refreshListView.getRefreshableView();
        adapter = new ComboInfoListViewAdapter(this, beans);
        mListView.setAdapter(adapter);

        // Hot keywords are fetched once here; later searches never refresh them.
        getData();
    }

    @Override
    protected void initListener() {
        mTextSearch.setOnClickListener(this);
        mImgBack.setOnClickListener(this);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page and rows are reset before the request, so the first page replaces the old
                // results instead of being added after them.
                page = 1;
                beans.clear();
                adapter.notifyDataSetChanged();
                searchListener(key);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchListener(key);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's adapter is search_adapter, so position indexes its keyword list
                // directly.
                String getKey = ((HotSearchBean) search_adapter.getItem(position)).getKeyword();
                if (TextUtils.isEmpty(getKey)) {
                    WindowUtil.showToast(SearchActivity.this, "无关键字");
                } else {
                    mGridView.setVisibility(View.GONE);
                    resou.setVisibility(View.GONE);
                    beans.clear();
                    adapter.notifyDataSetChanged();
                    dialog = WindowUtil.showProgressDialog(SearchActivity.this, "加载数据中");
                    page = 1;
                    // Unlike the box search, key is set from the tapped term and the box is filled
                    // with it, so later pulls and the box both show that term.
                    key = getKey;
                    mEditSearch.setText(getKey);
                    searchListener(getKey);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header row that PullToRefreshListView puts above the data,
                // so one is subtracted: the first product arrives as position 1 and reads index 0
                // of the adapter.
                String gid = ((Product) adapter.getItem(position - 1)).getId();
                startActivity(new Intent(SearchActivity.this, CommodityDetailsActivity.class)
                        .putExtra(CommodityDetailsActivity.GID, gid));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:

                MyFinish();

                break;
            case R.id.tv_filter:

                // Assigned even when blank. A later pull then reaches searchListener with an empty
                // string, which shows the encoding toast and ends the pull instead of sending a request.
                key = mEditSearch.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    WindowUtil.showToast(SearchActivity.this, "请输入关键字");
                } else {
                    mGridView.setVisibility(View.GONE);
                    resou.setVisibility(View.GONE);
                    beans.clear();
                    adapter.notifyDataSetChanged();
                    dialog = WindowUtil.showProgressDialog(SearchActivity.this, "加载数据中");
                    page = 1;
                    searchListener(key);
                }

                break;
            default:
                break;
        }
    }


    private void getData() {
        // Local dialog, separate from the dialog field, dismissed in this request's onFinish.
        final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
        HttpUtil.get("api/goods/getseacrch", SearchActivity.this, new NewRequestCallBack() {

            @Override
            public void success(ResponseInfo<String> response) {
                Log.v("cdy", "热搜=" + response.result);
                try {
                    ResponseEntity<HotSearchBean> entity =
                            JsonUtils.getArrayEntity(response.result, HotSearchBean.class);
                    if (entity != null) {
                        ArrayList<HotSearchBean> json_bean = entity.getEntitys();
                        // A missing or empty list leaves the grid without an adapter.
                        if (json_bean != null && json_bean.size() > 0) {

                            search_adapter = new ComboSearchGridViewAdapter(SearchActivity.this, json_bean);
                            mGridView.setAdapter(search_adapter);
                        }
                    }
                } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(HttpException error, String msg) {
                Log.e("cdy", "热搜=" + msg);
                WindowUtil.showToast(SearchActivity.this, "获取数据失败");
            }
        });
    }


    /**
     * Encodes the term as a UTF-8 query value and requests the current page. For example, "a b" on
     * page 2 gives "api/goods/lists?searchtitle=a+b&p=2". An empty result from encoding sends
     * nothing and ends a pull at once.
     */
    private void searchListener(String key) {
        // Stays empty if encoding throws, which leads to the toast branch below, as an empty key
        // does.
        String encodedKey = "";
        try {
            encodedKey = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (TextUtils.isEmpty(encodedKey)) {
            WindowUtil.showToast(SearchActivity.this, "关键字转码错误");
            // Ends a pull in progress, since no request follows that would end it in onFinish.
            refreshListView.onRefreshComplete();
        } else {
            Log.v("cdy", encodedKey);
            HttpUtil.get("api/goods/lists?searchtitle=" + encodedKey + "&p=" + page, SearchActivity.this,
                    new NewRequestCallBack() {

                        @Override
                        public void success(ResponseInfo<String> response) {
                            Log.v("cdy", "搜素到的商品=" + response.result);
                            try {
                                ResponseEntity<Product> entity =
                                        JsonUtils.getArrayEntity(response.result, Product.class);
                                if (entity != null) {
                                    ArrayList<Product> json_bean = entity.getEntitys();
                                    // A first search that returns 10 rows moves page from 1 to 2,
                                    // so the next pull up asks for p=2; an empty reply then leaves
                                    // page at 2.
                                    if (json_bean != null && json_bean.size() > 0) {
                                        beans.addAll(json_bean);

                                        page++;// 请求数据后了才能加加
                                    }
                                }
                            } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs even after a parse error or an empty page, so the list shows
                            // beans as they stand.
                            adapter.notifyDataSetChanged();// 实时更新数据
                        }

                        @Override
                        public void onFinish() {
                            // Called whether or not a pull started this request.
                            refreshListView.onRefreshComplete();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void failure(HttpException error, String msg) {
                            Log.e("cdy", "搜素到的商品=" + msg);
                            WindowUtil.showToast(SearchActivity.this, "获取数据失败");
                        }
                    });
        }
    }


    /**
     * Consumes back, which MyFinish handles; other keys, such as volume, go on to the system.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A hidden grid means results are on screen. Back then brings the hot grid and its label back,
     * clears the box and keeps the screen open. Only when the grid is already visible does back
     * close the screen. The result rows and key are left as they are.
     */
    private void MyFinish() {
        if (mGridView.getVisibility() == View.GONE) {
            mGridView.setVisibility(View.VISIBLE);
            resou.setVisibility(View.VISIBLE);
            mEditSearch.setText("");
        } else {
            finish();
        }
    }


}
