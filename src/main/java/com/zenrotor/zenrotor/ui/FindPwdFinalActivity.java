/*
 * Final step of password recovery. It takes the phone and code passed from FindPwdAuthActivity and
 * checks the new password and its repeat on the device. It then hashes both with
 * WindowUtil.getMd5Pwd and posts them with the code to the updatepwd endpoint. When the response
 * has non-empty data, it stores the phone and the plain password through PreferenceUtils and opens
 * LoginActivity.
 */
package com.zenrotor.zenrotor.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.zenrotor.zenrotor.domain.upload.RegistEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.PreferenceUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class FindPwdFinalActivity extends BaseActivity{

    @ViewInject(R.id.btn_ok)
    private Button mBtnOk;

    @ViewInject(R.id.et_passwd_again)
    private EditText mEditAgainPwd;

    @ViewInject(R.id.et_passwd)
    private EditText mEditPwd;

    @ViewInject(R.id.cb_agree)
    private CheckBox mCheckBox;

    private String phoneNumber, code;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Reuses the registration layout; initView hides that layout's agreement checkbox.
        setContentView(R.layout.activity_regist_final);
        initTitleBar("找回密码");
    }

    @Override
    protected void initView(){
        ViewUtils.inject(this);
        mCheckBox.setVisibility(View.GONE);
        // Extras are read during setContentView, before any click can reach ok; missing extras
        // leave the fields null.
        phoneNumber = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void initListener(){
    }

    @OnClick(R.id.btn_ok)
    public void ok(View view){
        // Validation stops at the first failing rule: phone present, password non-empty, length 6
        // to 30 inclusive, repeat non-empty, repeat equal. For example, a 5-character password
        // shows the length toast and nothing is sent.
        if(TextUtils.isEmpty(phoneNumber)){
            WindowUtil.showToast(this, "手机号码丢失，请返回重新验证");
        }else{
            String passwd = mEditPwd.getText().toString();
            String sencodPasswd = mEditAgainPwd.getText().toString();
            if(TextUtils.isEmpty(passwd)){
                WindowUtil.showToast(this, "密码不能为空");
            }else if(passwd.length() < 6 || passwd.length() > 30){
                WindowUtil.showToast(this, "密码必须在6-30位之间");
            }else if(TextUtils.isEmpty(sencodPasswd)){
                WindowUtil.showToast(this, "确认密码不能为空");
            }else if(!passwd.equals(sencodPasswd)){
                WindowUtil.showToast(this, "两次密码输入不一致");
            }else{
                // entity stays null only if the MD5 algorithm is unavailable, and then a toast is
                // shown instead of a request.
                RegistEntity entity = null;
                try{
                    // Both fields carry the same hash, because the plain strings already matched.
                    entity = new RegistEntity(phoneNumber, WindowUtil.getMd5Pwd(passwd),
                            WindowUtil.getMd5Pwd(sencodPasswd), code);
                }catch(NoSuchAlgorithmException e){
                    e.printStackTrace();
                }
                if(entity != null){
                    // The plain password travels along only so it can be saved after the server
                    // reports success.
                    update(entity, passwd);
                }else{
                    WindowUtil.showToast(this, "密码加密失败");
                }
            }
        }
    }

    private void update(final RegistEntity registEntity, final String passwd){
        RequestParams params = new RequestParams();
        try{
            params.setBodyEntity(new StringEntity(JSON.toJSONString(registEntity)));
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        ProgressDialog dialog = WindowUtil.showProgressDialog(this, "更改密码中");
        HttpUtil.post("api/member/updatepwd", params, new TextRequestCallBack(dialog) {

            @Override
            public void success(ResponseInfo<String> response){
                Log.i("hq", response.result);
                try{
                    String data = JsonUtils.getData(FindPwdFinalActivity.this, response.result);
                    // Empty or null data, including after a JSON parse error, means nothing is
                    // saved and the screen stays open.
                    if(!TextUtils.isEmpty(data)){
                        // Saved before navigating, so the stored credentials are in place by the
                        // time LoginActivity starts.
                        PreferenceUtils.getInstance(FindPwdFinalActivity.this).saveUserName(
                                registEntity.getMobile(), passwd);
                        // 更改密码成功后跳转
                        startActivity(new Intent(FindPwdFinalActivity.this, LoginActivity.class));
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(HttpException error, String message){
                WindowUtil.showToast(FindPwdFinalActivity.this, "更改密码失败");
            }

        });
    }

}
