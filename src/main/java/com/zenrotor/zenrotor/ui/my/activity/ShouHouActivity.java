/*
 * Lets the user file an after-sale request for one order. initView takes the order id from the
 * intent extra under ID. SubmitListener checks the id and the typed text, serializes both through
 * ShouHouBean with fastjson into a UTF-8 JSON body, and posts it to
 * api/user/updates/models/after_sale while a progress dialog, handed to TextRequestCallBack, is
 * shown. When the reply's ShowMsg status is "1", PersonDataAddressActivity.handler gets an empty
 * message with what 1 and the screen closes.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.json.ShouHouBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ShouHouActivity extends BaseActivity{

    @ViewInject(R.id.iv_Icon)
    private ImageView Icon;
    @ViewInject(R.id.et_Message)
    private EditText Message;
    @ViewInject(R.id.Bt_Submit)
    private Button Submit;
    /**
     * Order id from the launching intent. It stays null when the extra is missing or empty, and
     * that blocks submission.
     */
    private String id;
    /**
     * Intent extra key under which callers pass the order id.
     */
    public static String ID="id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shouhou);
        initTitleBar("申请售后");
    }

    @Override
    protected void initView() {
        // Fills Icon, Message and Submit from their @ViewInject ids, so it must run before any use
        // of those fields.
        ViewUtils.inject(this);
        // A missing or empty extra only shows a toast, and the screen stays open with id unset.
        if(!TextUtils.isEmpty(getIntent().getStringExtra(ID))){
            id=getIntent().getStringExtra(ID);
        }else {
            WindowUtil.showToast(this,"没有找到订单id");
        }

    }

    @Override
    protected void initListener() {
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitListener();
            }
        });
    }

    private void SubmitListener(){
        // Checked again here because initView lets the screen open without an id.
        if(TextUtils.isEmpty(id)){
            WindowUtil.showToast(this,"没有找到订单id");
            return;
        }
        String msg=Message.getText().toString();
        // Only non-empty text is sent. Whitespace-only text still passes this check and is
        // submitted as content.
        if(!msg.equals("")&&!msg.equals(null)){
            ShouHouBean bean=new ShouHouBean();
            bean.setOrder_id(id);
            bean.setContent(msg);
            ProgressDialog dialog= WindowUtil.showProgressDialog(this,"提交问题中");
            // The JSON is wrapped in a StringEntity with charset utf-8, so Chinese content is
            // encoded as UTF-8 bytes.
            RequestParams params=new RequestParams("utf-8");
            try {
                params.setBodyEntity(new StringEntity(JSON.toJSONString(bean),"utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HttpUtil.post("api/user/updates/models/after_sale",this,params,new TextRequestCallBack(dialog) {
                @Override
                public void success(ResponseInfo<String> response) {
                    Log.v("cdy", "提交售后问题=" + response.result);
                    try {
                        // Only status "1" notifies PersonDataAddressActivity and finishes the
                        // screen. Any other status leaves it open, and exceptions from ShowMsg are
                        // only printed.
                        if(JsonUtils.ShowMsg(ShouHouActivity.this,response.result).equals("1")){
                            PersonDataAddressActivity.handler.sendEmptyMessage(1);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(HttpException error, String msg) {
                    Log.e("cdy","提交售后评论="+msg);
                    // A transport failure keeps the screen open with the typed text, so the user
                    // can tap Submit again.
                    WindowUtil.showToast(ShouHouActivity.this,"提交失败");
                }
            });
        }else {
            WindowUtil.showToast(this,"您未填写任何信息");
        }
    }
}
