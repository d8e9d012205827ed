/*
 * Sends add-to-cart and add-to-favourites requests for one product. Each method first needs a
 * logged-in user id and a non-empty goods id; if either is missing it shows a toast and returns.
 * It then serializes a small bean to JSON with fastjson and posts it through HttpUtil, handing the
 * callback a progress dialog. It acts only when JsonUtils.ShowMsg returns "1". A cart success
 * sends message 1 to ShoppingCarActivity's static handler2, and a favourite success closes the
 * supplied dialog if it is still showing.
 */
package com.zenrotor.zenrotor.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.dialog.DetailsRightDialog;
import com.zenrotor.zenrotor.domain.json.AddToCartBean;
import com.zenrotor.zenrotor.domain.json.AddToCollentBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.my.activity.ShoppingCarActivity;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class ShopHelper {
	/** 加入购物车 */
	public static void AddToShopCart(final Activity activity, String gid) {
		//判断用户是否登陆
		if (TextUtils.isEmpty(JsonUtils.getUser(activity).getId())) {
			WindowUtil.showToast(activity, MyFragment.loginTip);
			return;
		}
		if (TextUtils.isEmpty(gid)) {
			WindowUtil.showToast(activity, "没有找到gid");
			return;
		}
		AddToCartBean bean = new AddToCartBean();
		bean.setGood_id(gid);
		// Each call adds exactly one unit, and the count is sent as the string "1".
		bean.setGood_num("1");
		final RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(JSON.toJSONString(bean)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The dialog is shown before the request and handed to TextRequestCallBack; this method
		// never dismisses it itself.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(activity,"执行操作中"); 
		HttpUtil.post("api/user/updates/models/shopcart", activity, params, new TextRequestCallBack(dialog) {
			@Override
			public void success(ResponseInfo<String> response) {
				Log.i("cdy", "加入购物车="+response.result);
				try {
					// Only a ShowMsg result of "1" triggers the cart refresh; a JSONException
					// while reading the response is printed and ignored.
					if (JsonUtils.ShowMsg(activity, response.result).equals("1")) {
						 // Sends what=1 through the static handler2 field, so that field must
						 // already be assigned, or this line throws a NullPointerException.
						 ShoppingCarActivity.handler2.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void failure(HttpException error, String msg) {
				WindowUtil.showToast(activity, "加入购物车失败");
				Log.i("cdy", "加入购物车="+msg+"->"+error.getMessage());
			}
		});
	}
	/** 收藏 */
	public static void AddToCollent(final Activity activity, String gid,
			final DetailsRightDialog right_dialog) {
		//判断用户是否登陆
		if (TextUtils.isEmpty(JsonUtils.getUser(activity).getId())) {
			WindowUtil.showToast(activity, MyFragment.loginTip);
			return;
		}
		if (TextUtils.isEmpty(gid)) {
			WindowUtil.showToast(activity, "没有找到gid");
			return;
		}
		AddToCollentBean bean = new AddToCollentBean();
		bean.setGood_id(gid);
		// Every favourite request sent from here carries type "1".
		bean.setType("1");
		final RequestParams params = new RequestParams();
		try {
			params.setBodyEntity(new StringEntity(JSON.toJSONString(bean)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		final ProgressDialog dialog = WindowUtil.showProgressDialog(activity,"执行操作中"); 
		HttpUtil.post("api/user/updates/models/user_data", activity, params,
				new TextRequestCallBack(dialog) {
					@Override
					public void success(ResponseInfo<String> response) {
						Log.i("cdy", "收藏="+response.result);
						try {
							if (JsonUtils.ShowMsg(activity, response.result).equals("1")) {
								// right_dialog may be null when there is no dialog to close, and
								// the isShowing check skips a dialog that is already gone.
								if (right_dialog != null) {
									if (right_dialog.isShowing()) {
										right_dialog.dismiss();
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failure(HttpException error, String msg) {
						WindowUtil.showToast(activity, "收藏失败");
						Log.i("cdy", "收藏="+msg+"->"+error.getMessage());
					}
				});
	}
}
