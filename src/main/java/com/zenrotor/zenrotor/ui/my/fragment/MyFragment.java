/*
 * Runs the profile tab. It loads the current user's avatar and nickname from api/member/getinfo,
 * sends taps on its rows and buttons to other screens, and lets a logged-in user replace the
 * avatar. Login is decided on each use by whether JsonUtils.getUser gives an empty id. An avatar
 * change goes through several steps: CheckPhotoUtil shows the picker, onActivityResult turns the
 * result into a file path, UpImgHelper reports a sha1 for that file, and UpHead posts the sha1
 * with the user id to api/member/updatehead. The static instance field is set in onCreateView and
 * cleared in onDestroyView, and the static handler uses it to reload whichever view is live.
 */
package com.zenrotor.zenrotor.ui.my.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.common.Common;
import com.zenrotor.zenrotor.domain.json.HeadBean;
import com.zenrotor.zenrotor.domain.json.MyInfoBean;
import com.zenrotor.zenrotor.helper.UpImgHelper;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.interface_.getSha1_interface;
import com.zenrotor.zenrotor.ui.LoginActivity;
import com.zenrotor.zenrotor.ui.my.activity.AppointmentActivity;
import com.zenrotor.zenrotor.ui.my.activity.MoreActivity;
import com.zenrotor.zenrotor.ui.my.activity.MyAfterSalesActivity;
import com.zenrotor.zenrotor.ui.my.activity.MyCollectActivity;
import com.zenrotor.zenrotor.ui.my.activity.MyProjectActivity;
import com.zenrotor.zenrotor.ui.my.activity.OrderManageActivity;
import com.zenrotor.zenrotor.ui.my.activity.PersonDataActivity;
import com.zenrotor.zenrotor.ui.my.activity.ShareActivity;
import com.zenrotor.zenrotor.ui.my.activity.ShoppingCarActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.CheckPhotoUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.CircleImageView;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class MyFragment extends Fragment implements View.OnClickListener{

    @ViewInject(R.id.layout_order)
    private RelativeLayout layoutOrder;
    @ViewInject(R.id.layout_car)
    private RelativeLayout layoutCar;
    @ViewInject(R.id.layout_project)
    private RelativeLayout layoutProject;
    @ViewInject(R.id.layout_appointment)
    private RelativeLayout layoutAppointment;
    @ViewInject(R.id.layout_after_sale)
    private RelativeLayout layoutSale;
    @ViewInject(R.id.layout_collect)
    private RelativeLayout layoutCollect;
    @ViewInject(R.id.layout_share)
    private RelativeLayout layoutShare;
    @ViewInject(R.id.btn_data)
    private ImageButton btnEdit;
    @ViewInject(R.id.btn_more)
    private ImageButton btnMore;
    @ViewInject(R.id.iv_head)
    private CircleImageView mImgHead;
    @ViewInject(R.id.tv_name)
    private TextView mTextName;

    /**
     * Recomputed at the top of every onClick from the stored user id, so the initial true is never
     * read before it is overwritten.
     */
    private boolean isLogin=true;


    /**
     * Created lazily on the first avatar tap or the first OK activity result, then reused. This
     * lets onActivityResult work even when no tap created one in this instance.
     */
    private CheckPhotoUtil photoUtil;

    /**
     * The fragment whose view is currently live. The static handler reads it to decide whether to
     * reload.
     */
    private static MyFragment instance;
    /**
     * Toast text for a row that needs login, tapped while no user id is stored.
     */
    public static String loginTip="亲，您还没有登录";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_my, container,false);
        // Injects against the inflated view because the annotated widgets live in this fragment's
        // layout, not in the activity's.
        ViewUtils.inject(this,view);
        // Set before onViewCreated, so a handler message that arrives during setup already reaches
        // this instance.
        instance=this;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the field only if no newer view has replaced it, so destroying an old view does
        // not cut off a newer one.
        if(instance==this){
            instance=null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutOrder.setOnClickListener(this);
        layoutAppointment.setOnClickListener(this);
        layoutCar.setOnClickListener(this);
        layoutCollect.setOnClickListener(this);
        layoutProject.setOnClickListener(this);
        layoutSale.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mTextName.setOnClickListener(this);

        // With no stored user id, the login icon stands in for the avatar and no request is made.
        // Otherwise the profile is fetched.
        if(TextUtils.isEmpty(JsonUtils.getUser(getActivity()).getId())){
            mImgHead.setImageResource(R.drawable.icon_login_regeit);
        }else {
                getInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Evaluated on every click, so logging in or out elsewhere takes effect without recreating
        // the fragment.
        if(TextUtils.isEmpty(JsonUtils.getUser(getActivity()).getId())){
            isLogin=false;
        }else {
            isLogin=true;
        }
        // The avatar handles both states itself and returns early. Logged out, it opens
        // LoginActivity; logged in, it opens the photo choice dialog.
        if(v.getId()==R.id.iv_head){
            if(TextUtils.isEmpty(JsonUtils.getUser(getActivity()).getId())) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else {
                if(photoUtil==null){
                    photoUtil=new CheckPhotoUtil(getActivity());
                }
                photoUtil.showDialog();
            }

            return;
        }

        // One Intent is reused and each case sets its target class. The name and edit button open
        // PersonDataActivity without a login check. Each list row needs isLogin and otherwise only
        // toasts loginTip.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.tv_name:
                intent.setClass(getActivity(), PersonDataActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_more:
                intent.setClass(getActivity(), MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_data:
                intent.setClass(getActivity(), PersonDataActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_order:
                //跳到订单界面
                if(isLogin){
                    intent.setClass(getActivity(), OrderManageActivity.class);
                    startActivity(intent);
                }else {
                    WindowUtil.showToast(getActivity(),loginTip);
                }
                break;
            case R.id.layout_car:
                //跳到购物车
                if(isLogin){
                    intent.setClass(getActivity(), ShoppingCarActivity.class);
                    startActivity(intent);
                }else {
                    WindowUtil.showToast(getActivity(),loginTip);
                }
                break;
            case R.id.layout_project:
                //跳到我的项目
                if(isLogin){
                    intent.setClass(getActivity(), MyProjectActivity.class);
                    startActivity(intent);
                }else {
                    WindowUtil.showToast(getActivity(),loginTip);
                }
                break;
            case R.id.layout_appointment:
                //跳到专家预约
                if(isLogin){
                    intent.setClass(getActivity(), AppointmentActivity.class);
                    startActivity(intent);
                }else {
                    WindowUtil.showToast(getActivity(),loginTip);
                }
                break;
            case R.id.layout_after_sale:
                //跳到售后服务
                if(isLogin){
                    intent.setClass(getActivity(), MyAfterSalesActivity.class);
                    startActivity(intent);
                }else {
                    WindowUtil.showToast(getActivity(),loginTip);
                }
                break;
            case R.id.layout_collect:
                //跳到我的收藏
                if(isLogin){
                    intent.setClass(getActivity(), MyCollectActivity.class);
                    startActivity(intent);
                }else {
                    WindowUtil.showToast(getActivity(),loginTip);
                }
                break;
            case R.id.layout_share:
                //跳到分享界面
                if(isLogin){
                    intent.setClass(getActivity(), ShareActivity.class);
                    startActivity(intent);
                }else {
                    WindowUtil.showToast(getActivity(),loginTip);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored silently, with no toast.
        if(resultCode==Activity.RESULT_OK){
            String picturePath=null;
            if(photoUtil==null){
                photoUtil=new CheckPhotoUtil(getActivity());
            }
            // A request code other than the two photo codes leaves picturePath null, which falls
            // through to the error toast.
            switch (requestCode){
                case Common.PHOTO_SYSTEM://系统相册
                    picturePath=photoUtil.getDataBySystem(resultCode,data);
                    break;
                case Common.PHOTO_CAMERA://手机拍照
                    picturePath=photoUtil.getDataByCamera(resultCode,data);
                    break;
            }
            // An empty path from either CheckPhotoUtil method also ends in the error toast instead
            // of an upload.
            if(!TextUtils.isEmpty(picturePath)){
                ChangHeand(picturePath);
            }else {
                WindowUtil.showToast(getActivity(),"选择图片错误");
            }
        }
    }

    /**
     * Any message reloads the profile, whatever its what value. Before any view has been created,
     * or after it is destroyed, instance is null and nothing is fetched. Handler() binds to the
     * looper of the thread that first loads this class.
     */
    public static Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if(instance!=null){
                instance.getInfo();
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * The upload has two steps: UpImgHelper reports a sha1 for the picture through getsha1Succees,
     * and only then is that sha1 sent as the new avatar. An error callback shows a toast and stops
     * there.
     */
    private void ChangHeand(final String picturePath){
        new UpImgHelper(getActivity(), picturePath, new getSha1_interface() {
            @Override
            public void getsha1Succees(String sha1) {
                UpHead(sha1,picturePath);
            }

            @Override
            public void getsha1Error(String error) {
                WindowUtil.showToast(getActivity(),"上传图片失败");
            }
        });
    }

    private void getInfo(){
        // onFinish dismisses this dialog if it is still showing, separately from the success and
        // failure handlers.
        final ProgressDialog dialog= WindowUtil.showProgressDialog(getActivity(),"加载数据中");
        HttpUtil.get("api/member/getinfo",getActivity(),new NewRequestCallBack() {
            @Override
            public void success(ResponseInfo<String> response) {
                Log.v("cdy","个人信息="+response.result);
                try {
                    // A null bean shows the default head image and leaves the name text unchanged.
                    MyInfoBean bean= JsonUtils.getBean(getActivity(),response.result,MyInfoBean.class);
                    if(bean!=null){
                        initData(bean);
                    }else {
                        mImgHead.setImageResource(R.drawable.person_head);
                    }
                } catch (JSONException e) {
                    // Both org.json and fastjson parse errors are caught, because
                    // JsonUtils.getBean declares one and fastjson can throw the other.
                    e.printStackTrace();
                    WindowUtil.showToast(getActivity(),"获取数据失败");
                }catch (com.alibaba.fastjson.JSONException e){
                    e.printStackTrace();
                    WindowUtil.showToast(getActivity(),"获取数据失败");
                }
            }

            @Override
            public void onFinish() {
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void failure(HttpException error, String msg) {
                Log.e("cdy","个人信息="+msg);
                WindowUtil.showToast(getActivity(),"获取数据失败");
            }
        });
    }

    private void initData(MyInfoBean bean){
        // The stored user id is checked again when the reply arrives. If it is now empty, the
        // login icon replaces the avatar, but the nickname below is still applied.
        if(TextUtils.isEmpty(JsonUtils.getUser(getActivity()).getId())){
            mImgHead.setImageResource(R.drawable.icon_login_regeit);
        }else {
            // An empty head field shows the default person image rather than loading an empty
            // address.
            if(TextUtils.isEmpty(bean.getHead())){
                mImgHead.setImageResource(R.drawable.person_head);
            }else {
                BitmapUtil.getInstance(getActivity()).displayImage(mImgHead,bean.getHead());
                Log.v("cdy","执行头像了="+bean.getHead());
            }
        }

        // An empty nickname shows a prompt to fill in the name. Tapping the name opens
        // PersonDataActivity, where it can be set.
        if(!TextUtils.isEmpty(bean.getNickname())){
            mTextName.setText(bean.getNickname());
        }else {
            mTextName.setText("点击填写姓名");
        }
    }

    /**
     * Builds a JSON body holding uid, the stored user id, and head, the sha1 from UpImgHelper.
     */
    private void UpHead(final String sha1, final String picturePath){
        HeadBean headBean=new HeadBean();
        headBean.setUid(JsonUtils.getUser(getActivity()).getId());
        headBean.setHead(sha1);
        RequestParams params=new RequestParams();
        try {
            params.setBodyEntity(new StringEntity(JSON.toJSONString(headBean)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ProgressDialog dialog= WindowUtil.showProgressDialog(getActivity(),"上传头像中");
        HttpUtil.post("api/member/updatehead",params,new TextRequestCallBack(dialog) {
            @Override
            public void success(ResponseInfo<String> response) {
                Log.v("cdy","上传头像="+response.result);
                try {
                    String stutas=JsonUtils.ShowMsg(getActivity(),response.result);
                    // On status "1" the local file at picturePath is displayed right away instead
                    // of fetching the profile again. A null status is guarded before the
                    // comparison.
                    if(stutas!=null&&stutas.equals("1")){
                        BitmapUtil.getInstance(getActivity()).displayImage(mImgHead,picturePath);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(HttpException error, String msg) {
                WindowUtil.showToast(getActivity(),"上传头像失败");
            }
        });
    }
}
