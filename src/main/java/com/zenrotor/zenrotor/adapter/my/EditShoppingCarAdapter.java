/*
 * Backs an editable shopping-cart list. Each row has a selection checkbox, a unit price and minus
 * and plus buttons around a quantity. The checkbox writes straight into the bean's selector flag.
 * A button press goes through EditCar, which stores the new quantity in the bean, posts the whole
 * bean as JSON to the cart-update endpoint and changes the shown count only when the server
 * reports success. It also signals ShoppingCarActivity.handler2, so that screen can react. The
 * context must be an Activity, because it is cast to one for the request.
 */
package com.zenrotor.zenrotor.adapter.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.domain.json.ShoppingBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.my.activity.ShoppingCarActivity;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.ViewHolder;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class EditShoppingCarAdapter extends BaseAdapter{
    private Context context;
    private ArrayList<ShoppingBean> beans;
    /**
     * Keeps the caller's list itself, so selection and quantity changes made here are seen by
     * whoever owns the list.
     */
    public EditShoppingCarAdapter(Context context, ArrayList<ShoppingBean> beans) {
    this.context = context;
    this.beans = beans;
}

    @Override
    public int getCount() {
        return this.beans.size();
    }

    @Override
    public Object getItem(int position) {
        return this.beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShoppingBean bean = beans.get(position);
        View view = View.inflate(context, R.layout.view_my_editshoppingcar_item, null);
        ImageView Head = (ImageView) view.findViewById(R.id.iv_Head);
        TextView priceANDnum = (TextView) view.findViewById(R.id.tv_priceANDnum_editShopping);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_checkbox);
        try {
            if (bean.getCover() != null && bean.getCover().length>0) {
                BitmapUtil.getInstance(context).displayImage(Head, bean.getCover()[0]);
            }
        }catch (Exception e){
        }
        priceANDnum.setText("单价: ￥ "+bean.getPrice());
        Button jian= ViewHolder.getView(view,R.id.btn_jian);
        Button Add= ViewHolder.getView(view,R.id.btn_Add);
        TextView num= ViewHolder.getView(view,R.id.tv_num);
        // The displayed count starts from the bean's good_num. Both buttons later read the count
        // from this TextView, not from the bean.
        num.setText(bean.getGood_num());
        AddAndJianListener(bean, jian, num, Add);

        // The listener is attached before setChecked, so the initial setChecked call fires it and
        // writes the bean's own value back to it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                  // arg1是当前选择是否被选中(true选中，false反之)
                beans.get(position).setSelector(arg1);
            }
        });
        checkBox.setChecked(bean.isSelector());
        return view;
    }

    /**
     * Both listeners parse the current text of num, so a non-numeric count throws
     * NumberFormatException. For "3", minus requests "2" and plus requests "4". For "1", minus
     * would give 0, so no request is sent.
     */
    private void AddAndJianListener(final ShoppingBean bean,Button jian,final TextView num,Button Add) {
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int Cnum = Integer.parseInt(num.getText().toString());
                if ((Cnum-1) != 0) {
                    EditCar(bean, (Cnum-1)+"", num, 0);
                }
            }
        });
        Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                int Cnum = Integer.parseInt(num.getText().toString());
                if (Cnum >= 0) {
                    EditCar(bean, (Cnum+1)+"", num, 1);
                }
            }
        });
    }
    /**
     * direction picks the way of the on-screen change: 0 decrements and 1 increments. The bean
     * gets the new count before the request is sent, and the shown count back when the change
     * fails.
     */
    private void EditCar(final ShoppingBean bean, String num, final TextView numView, final int direction) {
        // The bean is changed before the request because the request body is the serialized bean,
        // so the server receives the new quantity.
        bean.setGood_num(num);
        // The dialog goes to TextRequestCallBack, which receives it along with the callbacks.
        final ProgressDialog progressDialog = WindowUtil.showProgressDialog(context,"加载数据中");
        RequestParams params = new RequestParams();
        try {
            // If the encoding is unsupported, the exception is only printed and the post goes
            // ahead with no body set.
            params.setBodyEntity(new StringEntity(JSON.toJSONString(bean), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The cast requires the adapter to be built with an Activity context, or it throws
        // ClassCastException here.
        HttpUtil.post("api/user/updates/models/shopcart", (Activity) context, params, new TextRequestCallBack(progressDialog) {
            @Override
            public void success(ResponseInfo<String> arg0) {
                Log.v("cdy","修改商品数量="+arg0.result);
                try {
                    // The status is read as a string, so a numeric 1 in the JSON also matches "1"
                    // after toString.
                    String status = new JSONObject(arg0.result).get("status").toString();
                    // On status "1" the activity's handler gets message 1. The shown count then
                    // moves by one from its current text, e.g. "3" becomes "4" for direction 1.
                    if(status.equals("1")){
                        // handler2 is a static field on ShoppingCarActivity, so that activity must
                        // have set it before a successful update arrives.
                        ShoppingCarActivity.handler2.sendEmptyMessage(1);
                        // The new count comes from the view's current text plus or minus one, not
                        // from the value sent. Two quick presses therefore each step from whatever
                        // is shown when their reply comes back.
                        int Cnum = Integer.parseInt(numView.getText().toString());
                        switch (direction){
                            case 0:
                                numView.setText((Cnum-1)+"");
                                break;
                            case 1:
                                numView.setText((Cnum+1)+"");
                                break;
                        }
                    }
                    // On status "0" the server's msg is shown as a toast, and a missing msg is
                    // ignored. The displayed count stays as it was, and the bean takes it back.
                    if(status.equals("0")){
                        bean.setGood_num(numView.getText().toString());
                        try {
                            String eroo = new JSONObject(arg0.result).get("msg").toString();
                            WindowUtil.showToast(context,eroo);
                        }catch (Exception e){

                        }
                        return;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
            }
            @Override
            public void failure(HttpException arg0, String arg1) {
                Log.e("cdy","修改商品数量="+arg1);
                // On a network failure the bean goes back to the count still on screen, which
                // matches the server's last accepted value.
                bean.setGood_num(numView.getText().toString());
            }
        });

    }
}
