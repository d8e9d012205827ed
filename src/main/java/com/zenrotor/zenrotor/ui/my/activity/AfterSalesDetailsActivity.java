/*
 * Shows one after-sales record. The "id" extra, if present, is sent to the after-detail endpoint
 * while a progress dialog is shown. The first bean in the returned array fills the cover image,
 * title, time, status icon and content views. A parse error is only printed, so the screen keeps
 * its layout defaults, while a network failure shows a toast.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.domain.json.MyAfterSalesBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.helper.TimeHelper;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;

public class AfterSalesDetailsActivity extends BaseActivity{
    /**
     * Set only after the extra has passed the non-empty check, so it stays null when no id was
     * given.
     */
    private String id;
    @ViewInject(R.id.iv_head_aftersalesdetails)
    private ImageView head;
    @ViewInject(R.id.tv_Title_aftersalesdetails)
    private TextView Title;
    @ViewInject(R.id.iv_flag_aftersalesdetails)
    private ImageView flag;
    @ViewInject(R.id.tv_time_aftersalesdetails)
    private TextView Time;
    @ViewInject(R.id.tv_need_aftersalesdetails)
    private TextView Need;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_aftersalesdetails);
        initTitleBar("记录详情");
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        // With a missing or empty "id", no request is made and the views keep whatever the layout
        // defines.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("id")))
        {
            id=getIntent().getStringExtra("id");
            getData(id);
        }
    }

    private void getData(String afterSalesId) {
        // The dialog is local to this call, and only the callback's onFinish closes it, after
        // checking that it is still showing.
        ProgressDialog dialog=WindowUtil.showProgressDialog(this,"加载数据中");
        HttpUtil.get("api/user/afterdetail?id=" +afterSalesId, this, new NewRequestCallBack() {
            @Override
            public void success(ResponseInfo<String> responseInfo) {
                Log.v("cdy","售后记录详情="+responseInfo.result);
                try{
                    // The response is parsed as an array entity, and only element 0 is shown. A
                    // null entity or an empty list leaves the screen unchanged, with no message.
                    ResponseEntity<MyAfterSalesBean> entity= JsonUtils.getArrayEntity(responseInfo.result,MyAfterSalesBean.class);
                    if(entity!=null){
                        ArrayList<MyAfterSalesBean> json_bean=entity.getEntitys();
                        if(json_bean!=null&&json_bean.size()>0){
                            initData(json_bean.get(0));
                        }
                    }
                }catch (JSONException|com.alibaba.fastjson.JSONException e)
                {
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
            public void failure(HttpException e, String error) {
                Log.e("cdy","售后详情="+error);
                WindowUtil.showToast(AfterSalesDetailsActivity.this,"获取数据失败");
            }
        });
    }

    @Override
    protected void initListener() {

    }

    private void initData(MyAfterSalesBean bean) {
        // Only the first cover URL is displayed. A null or empty cover array leaves the head image
        // as laid out.
        if(bean.getCover()!=null&&bean.getCover().length>0)
        {
            BitmapUtil.getInstance(this).displayImage(head,bean.getCover()[0]);
        }
        Title.setText(bean.getTitle());
        Time.setText(TimeHelper.ParserTime(bean.getCreate_time()));
        // A status of "2" selects the solved icon, and any other non-empty value selects the
        // unsolved one. A null or empty status sets no flag background at all.
        if(!TextUtils.isEmpty(bean.getStatus()))
        {
            if(bean.getStatus().equals("2"))
            {
                flag.setBackgroundResource(R.drawable.icon_solved);
            }
            else
            {
                flag.setBackgroundResource(R.drawable.icon_unsolved);
            }
        }
        Need.setText(bean.getSale_content());
    }
}
