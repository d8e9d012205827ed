/*
 * First step of password recovery: the user enters a phone number, requests a code, types it in,
 * then moves on to FindPwdFinalActivity with both values. phoneNumber is set only when the getcode
 * request returns non-empty data, and next refuses to continue until then. The number passed on is
 * therefore the one whose request succeeded, not the field's current text.
 */
package com.zenrotor.zenrotor.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.upload.VerifyCode;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class FindPwdAuthActivity extends BaseActivity{

    @ViewInject(R.id.btn_next)
    private Button mBtnNext;

    @ViewInject(R.id.et_code)
    private EditText mEditCode;

    @ViewInject(R.id.et_number)
    private EditText mEditNumber;

    @ViewInject(R.id.btn_code)
    private Button mBtnCode;

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // setContentView runs initView, which injects the views, before the title bar is set up.
        setContentView(R.layout.activity_regist_auth);
        
        initTitleBar("找回密码");
    }

    @Override
    protected void initView(){
        // Fills the @ViewInject fields and binds the @OnClick methods below.
        ViewUtils.inject(this);
    }

    @Override
    protected void initListener(){
    }

    @OnClick(R.id.btn_code)
    public void getCode(View view){
        getValidateCode();
    }

    @OnClick(R.id.btn_next)
    public void next(View view){
        // An empty code is reported first, then a missing phoneNumber, which stays null until a
        // code request succeeds.
        String sencodCode = mEditCode.getText().toString();
        if(TextUtils.isEmpty(sencodCode)){
            WindowUtil.showToast(this, "请输入验证码");
        }else if(TextUtils.isEmpty(phoneNumber)){
            WindowUtil.showToast(this, "请先获取验证码");
        }else{
            // 验证码由服务器在更改密码时核对
            startActivity(new Intent(this, FindPwdFinalActivity.class).putExtra("phone",
                    phoneNumber).putExtra("code", sencodCode));
        }
    }

    /**
     * 获取验证码
     */
    private void getValidateCode(){
        // Captured as final so the callback stores the number that was sent, even if the field is
        // edited while the request is in flight.
        final String number = mEditNumber.getText().toString();

        if(WindowUtil.isPhoneValid(this, number)){
            ProgressDialog dialog = WindowUtil.showProgressDialog(this, "获取验证码");
            RequestParams params = new RequestParams();
            VerifyCode code = new VerifyCode();
            code.setMobile(number);
            try{
                // The body is the VerifyCode object serialized to JSON by fastjson.
                params.setBodyEntity(new StringEntity(JSON.toJSONString(code)));
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
            HttpUtil.post("api/member/getcode", params, new TextRequestCallBack(dialog) {

                @Override
                public void success(ResponseInfo<String> response){
                    String data = null;
                    try{
                        // A parse failure leaves data null, so phoneNumber stays unset and next
                        // keeps asking for a code first.
                        data = JsonUtils.getData(FindPwdAuthActivity.this, response.result);
                    }catch(JSONException e){
                        e.printStackTrace();
                        Log.i("hq", e.toString() + "++");
                    }
                    if(!TextUtils.isEmpty(data)){
                        phoneNumber = number;
                    }
                }

                @Override
                public void failure(HttpException error, String message){
                    WindowUtil.showToast(FindPwdAuthActivity.this, "获取验证码失败");
                }
            });
        }
    }

}
