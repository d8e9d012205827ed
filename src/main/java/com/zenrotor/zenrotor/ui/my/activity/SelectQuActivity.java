/*
 * Shows the districts under a city passed in the launching Intent and returns the chosen one to
 * the caller. initView reads the parent AdressBean and the "AB" and "AB_id" strings, binds the
 * adapter to the shared beans list, then calls getData. getData fetches the districts for the
 * parent's id and refills that list. Pull-down refresh repeats the same request. Tapping a row
 * appends the district's name and id to AB and AB_id and finishes with RESULT_OK.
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

public class SelectQuActivity extends  BaseActivity{
    private PullToRefreshListView  pullListview;
    private  ListView listView;
    /**
     * Backing list owned by the adapter; it is cleared and refilled in place, so the adapter sees
     * the new rows after notifyDataSetChanged.
     */
    private ArrayList<AdressBean> beans=new ArrayList<AdressBean>();
    private AdressAdapter adapter;
    private AdressBean  last_bean;
    private int comment_pager = 1;
    /**
     * Copied from last_bean on every request, so a pull-down refresh queries the same parent.
     */
    private String last_pid;//上级id
    /**
     * Starts empty and stays empty when the Intent carries no "AB" text, which makes every row
     * click show the data-lost toast.
     */
    private String AB = "";//上级城市
    private String AB_id;//上级城市id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectadress);
        initTitleBar("选择你的区或县");
    }
    @Override
    protected void initView(){
        pullListview=(PullToRefreshListView) findViewById(R.id.ptlv_PullListview_selectrAdreess);
        listView=pullListview.getRefreshableView();
        // The Intent must carry this extra, because the getData call below calls getId on it.
        last_bean=(AdressBean) getIntent().getSerializableExtra("AdressBean");
        if(!TextUtils.isEmpty(getIntent().getStringExtra("AB"))){
            AB=getIntent().getStringExtra("AB");
        }
        if(!TextUtils.isEmpty(getIntent().getStringExtra("AB_id"))){
            AB_id=getIntent().getStringExtra("AB_id");
        }
        initAdapter();
        getData(last_bean.getId(), 1);
    }
    private void initAdapter() {
        adapter=new AdressAdapter(this, beans);
        listView.setAdapter(adapter);
    }
    // 获取数据
    private void getData(String pid,int pager) {
        last_pid=last_bean.getId();
        // The dialog is captured by the callback so that onFinish can dismiss it.
        ProgressDialog dialog = WindowUtil.showProgressDialog(SelectQuActivity.this,"加载数据中");
        HttpUtil.get("api/ajax/getDistrict?ci="+last_pid, this,new NewRequestCallBack(){

            @Override
            public void success(ResponseInfo<String> response) {
                Log.v("cdy","城市="+response.result);
                try {
                    ResponseEntity<AdressBean> entity=JsonUtils.getArrayEntity_NoPage(response.result, AdressBean.class);
                    if(entity!=null){
                        ArrayList<AdressBean> json_bean =entity.getEntitys();
                        // A null or empty array leaves the previous rows in place rather than
                        // clearing the list.
                        if (json_bean != null&&json_bean.size()>0) {
                            beans.clear();
                            beans.addAll(json_bean);
                            adapter.notifyDataSetChanged();
                         }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    WindowUtil.showToast(SelectQuActivity.this, "获取数据失败");
                }catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                    WindowUtil.showToast(SelectQuActivity.this, "获取数据失败");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Ends the pull-down spinner as well as closing the dialog, since the first load
                // and each refresh both go through this request.
                pullListview.onRefreshComplete();
                if(dialog!=null&&dialog.isShowing()){  dialog.dismiss();}
            }
            @Override
            public void failure(HttpException error, String msg) {
                Log.e("cdy","城市="+msg);
                WindowUtil.showToast(SelectQuActivity.this, "获取数据失败");
            }
        });
    }
    @Override
    protected void initListener(){
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                comment_pager = 1;
                getData(last_pid,1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The pull-to-refresh header sits at position 0 of the inner ListView, so
                // position-1 is the adapter index. For AB "A-B" and a district named "C", ABC
                // becomes "A-B-C".
                String ABC=AB+"-"+((AdressBean)adapter.getItem(position-1)).getName();
                if(TextUtils.isEmpty(AB)){
                    WindowUtil.showToast(SelectQuActivity.this, "数据丢失请重试");
                }else{
                    Log.v("cdy", "1111="+ABC);
                    // Ids are joined the same way, so AB_id "1-2" and district id "3" give
                    // "1-2-3".
                    String ABC_id=AB_id+"-"+((AdressBean)adapter.getItem(position-1)).getId();
                    // The caller reads the result from the "Adress" and "ABC_id" extras; the
                    // target class set on this Intent does not affect result delivery.
                    setResult(RESULT_OK, new Intent(SelectQuActivity.this, SelectCityActivity.class).putExtra("Adress",ABC)
                            .putExtra("ABC_id", ABC_id));
                    finish();
                }
            }
        });
    }
}
