/*
 * Third level of the combo menu: a titled list of values for one product. The owning menu fragment
 * calls setData with a product, which sets the title, fetches the product's filter values by gid
 * and lists them after a synthetic first row. setleftData instead fills the same list with a
 * category list. A tap marks the row in the adapter and hands its select id and data back to the
 * menu's loadFragment, together with the index from the constructor and the last list id.
 */
package com.zenrotor.zenrotor.ui.combo.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.combo.ComboInfoMenuInfoAdapter;
import com.zenrotor.zenrotor.common.Common;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.combo.activity.ComboInfoActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

/**
 * 套餐的三级菜单第三层
 */
public class ComboInfoRightContentFragment extends Fragment {

    @ViewInject(R.id.tv_title)
    private TextView mTitle;

    @ViewInject(R.id.lv_listview)
    private ListView mListView;
    private ComboInfoMenuInfoAdapter adapter;
    private Product bean;
    private ComboInfoActivity activity;
    /**
     * Last list id given to setData or setleftData; it is sent with each tap.
     */
    private int list_id = 0;

    /**
     * Fixed at construction and passed unchanged to loadFragment on each tap.
     */
    private int index;
    private String[] array;

    /**
     * Receives each tap through loadFragment. Its activity also hosts the request and dialog in
     * setData.
     */
    private ComboInfoRightFragment menuFragment;

    public ComboInfoRightContentFragment(ComboInfoRightFragment menuFragment, int index, View headView, String[] array) {
        this.headView = headView;
        this.array = array;
        this.index = index;
        this.menuFragment = menuFragment;
    }

    private View view;
    private View headView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_listview, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host activity to be a ComboInfoActivity.
        activity = (ComboInfoActivity) getActivity();

        if (mTitle != null) {
            // bean is read with no null check, so setData must have run before the view is
            // created.
            if (bean.getTitle() != null) {
                mTitle.setText(bean.getTitle());
            }
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // 更新适配器
                adapter.setPosition(i);
                String data = adapter.getData(i);
                String Select_id = adapter.getSelectId(i);
                Log.v("cdy","getSelectId="+Select_id);
                menuFragment.loadFragment(index, list_id, Select_id, data);

            }
        });
    }

    /**
     * Sets the title at once if the view exists; otherwise onViewCreated sets it later from bean.
     */
    public Fragment setData(Product newBean, int listId) {

        bean = newBean;
        if (mTitle != null) {
            if (bean.getTitle() != null) {
                mTitle.setText(bean.getTitle());
            }
        }

        // On the first tap this fragment's add is still pending (not attached): the menu's activity is used.
        final ProgressDialog dialog = WindowUtil.showProgressDialog(menuFragment.getActivity(), "加载数据中");

        // Stored before the request, so taps on the rows it brings report this list id.
        list_id = listId;

        HttpUtil.get("api/goods/getfilterdetail?gid=" + newBean.getGid(), menuFragment.getActivity()
                , new NewRequestCallBack() {

                    @Override
                    public void success(ResponseInfo<String> response) {
                        Log.i("hq", "二级菜单=" + response.result + "=>");

                        try {
                            // Read with the no-page parser, unlike setleftData.
                            ResponseEntity<Product> entity = JsonUtils.getArrayEntity_NoPage(response.result, Product
                                    .class);
                            if (entity != null)
                                if (entity.getEntitys()!=null && entity.getEntitys().size()>0) {

                                    // Synthetic "全部" row, always at position 0 ahead of the real
                                    // values. A click on it passes Common.ALL as its select id.
                                    Product product = new Product();
                                    product.setId(Common.ALL);
                                    product.setGid(Common.ALL);
                                    product.setTitle("全部");
                                    ArrayList<Product> beans = new ArrayList<>();
                                    beans.add(0, product);
                                    beans.addAll(entity.getEntitys());
                                    // The list is rebuilt on each reply and replaces any earlier
                                    // adapter, including one from setleftData.
                                    adapter = new ComboInfoMenuInfoAdapter(getActivity(), beans);
                                    mListView.setAdapter(adapter);


                                }
                        } catch (JSONException | org.json.JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failure(HttpException error, String msg) {

                        WindowUtil.showToast(getActivity(), "获取商品失败");
                        Log.e("hq", "套餐分类 内容=" + msg + "====>");
                    }


                    @Override
                    public void onFinish() {
                        // Dismissed in onFinish, the only place this dialog is closed.
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                });

        // Returns null in every case; the list is filled through the callback, not through the
        // return value.
        return null;

    }


    /**
     * 左边的分类列表
     */
    public void setleftData(int listId) {
        // Fills the list from the category endpoint with no synthetic first row, so position 0 is
        // the first category. It uses this fragment's own activity as the context, not the menu's
        // as setData does.
        list_id = listId;
        HttpUtil.get("api/category/lists/type/3", getActivity(), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.d("cdy", "左边的分类=" + response.result + "-->");

                try {
                    ResponseEntity<Product> entity = JsonUtils.getArrayEntity(response.result, Product.class);
                    if (entity != null)
                        if (entity.getEntitys()!=null && entity.getEntitys().size()>0) {

                            // Replaces any adapter that setData had set.
                            adapter = new ComboInfoMenuInfoAdapter(getActivity(), entity.getEntitys());
                            mListView.setAdapter(adapter);

                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure the list keeps its current rows.
                WindowUtil.showToast(getActivity(), "获取分类列表失败");
            }
        });
    }


}
