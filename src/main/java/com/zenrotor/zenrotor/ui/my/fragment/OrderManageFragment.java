/*
 * Shows one tab of the order list. The tab index given at construction chooses a query filter, and
 * pages fetched from api/user/getorder are appended to a pull-to-refresh list. Loading starts only
 * through BeginSetData, which is called from outside or from onActivityCreated when an earlier
 * call came too soon or the fragment is being restored. Pulling down resets to page 1 and clears
 * the list. Pulling up requests the current page, which advances only after a non-empty page
 * arrives. Tapping a row opens OrderDetailsActivity with the tab index and order id.
 */
package com.zenrotor.zenrotor.ui.my.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenrotor.zenrotor.adapter.OrderManageAdapter2;
import com.zenrotor.zenrotor.domain.json.OrderManageBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.my.activity.OrderDetailsActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class OrderManageFragment extends Fragment{
    private View view;
    //传过来标识
    private int SelectorPager=0;
    /**
     * Next page to request. It starts at 1 and resets to 1 on pull-down.
     */
    private int page=1;
    /**
     * Query suffix kept between calls, so both pull refreshes reuse the tab's filter. It stays
     * empty until BeginSetData runs.
     */
    private String New_Status="";

    private OrderManageAdapter2 adapter;
    private ArrayList<OrderManageBean> beans;
    @ViewInject(R.id.plv_PullListview)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    // 待付款
    private String payment="";
    // 待收货
    private String status="";
    private String express="";
    /**
     * Assigned only by BeginSetData. Pull refreshes leave it as it was, and onFinish dismisses it
     * only if it is still showing.
     */
    private ProgressDialog dialog;



    // Set when BeginSetData was called before onActivityCreated built the list: it runs then. A
    // fragment the system restores loads its tab then too, as the screen calls only new ones.
    private boolean asked;

    public OrderManageFragment() {
    }

    /**
     * The index goes into arguments because the system recreates fragments through the empty
     * constructor, which would lose the field value.
     */
    public OrderManageFragment(int selectorPager) {
        SelectorPager = selectorPager;
        Bundle arguments = new Bundle();
        arguments.putInt("SelectorPager", selectorPager);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the index back from arguments, so a rebuilt fragment keeps its tab.
        SelectorPager = getArguments().getInt("SelectorPager");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_ordermanagepager,null);
        ViewUtils.inject(this,view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView creates beans, the adapter and listView before listener uses them. It also runs
        // before BeginSetData, which returns early while beans is null.
        initView();
        listener();
        super.onActivityCreated(savedInstanceState);
        if (asked || savedInstanceState != null) {
            BeginSetData();
        }
    }

    private void initView(){
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView=refreshListView.getRefreshableView();
        beans=new ArrayList<>();
        adapter=new OrderManageAdapter2(getActivity(),beans);
        listView.setAdapter(adapter);
    }



    /**
     * 开始设置数据
     */
    public void BeginSetData(){
        // beans is null until initView has run, so the call is only recorded and replayed from
        // onActivityCreated.
        if (beans == null) {
            asked = true;
            return;
        }
        // New_Status is appended to the query. With page 1 and tab 2, the URL becomes
        // api/user/getorder?p=1&express=1. Any other value keeps the previous New_Status.
        switch (SelectorPager){
            case 0://待付款
                payment="0";
                New_Status="&express_type=1&payment=0";
                break;
            case 1://待发货

                express="0";
                New_Status="&express=0";
                break;
            case 2://待收货
                express="1";
                New_Status="&express=1";
                break;
            case 3://已完成
                status="2";
                New_Status="&status=2";
                break;
        }
        // Called from outside, also before onActivityCreated: then it waits for it (see asked),
        // because getData needs beans, adapter and the list view.
        dialog= WindowUtil.showProgressDialog(getActivity(),"加载数据中");
        getData(New_Status);
    }
    private void listener(){

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because PullToRefreshListView places a header row before the data,
                // so tapped position 1 is item 0.
                OrderManageBean bean= (OrderManageBean) adapter.getItem(position-1);
                startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                        .putExtra("SelectorPager",SelectorPager)
                        .putExtra("id",bean.getId()));
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page and list are reset before the request, so the reply fills an empty list
                // starting from p=1.
                page=1;
                beans.clear();
                adapter.notifyDataSetChanged();
                getData(New_Status);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the current page, which already points past the last page that was
                // loaded.
                getData(New_Status);
            }
        });
    }

    private void getData(String New_Status){
        // For example, page 3 on tab 0 gives api/user/getorder?p=3&express_type=1&payment=0.
        String url="api/user/getorder?p="+page+New_Status;
        HttpUtil.get(url,getActivity(),new NewRequestCallBack() {
            @Override
            public void success(ResponseInfo<String> responseInfo) {
                Log.v("cdy","订单管理="+responseInfo.result);
                try {
                    ResponseEntity<OrderManageBean> entity= JsonUtils.getArrayEntity_NoPage(responseInfo.result,OrderManageBean.class);
                    if(entity!=null){
                        ArrayList<OrderManageBean> json_bean=entity.getEntitys();
                        // An empty or missing list adds nothing and keeps page, so pulling up
                        // again asks for the same page.
                        if(json_bean!=null&&json_bean.size()>0){
                            beans.addAll(json_bean);
                            page++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    WindowUtil.showToast(getActivity(),"获取数据失败");
                }catch (com.alibaba.fastjson.JSONException e){
                    e.printStackTrace();
                    WindowUtil.showToast(getActivity(),"获取数据失败");
                }
                // Called even after a parse error, so the list view always reflects the current
                // contents of beans.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Ends the pull animation, then closes the BeginSetData dialog if it is still
                // showing.
                refreshListView.onRefreshComplete();
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(HttpException error, String msg) {
                Log.e("cdy","订单管理="+msg);
                WindowUtil.showToast(getActivity(),"获取数据失败");
            }
        });
    }
}
