/*
 * Builds the order-confirmation screen. It takes the goods to order either from the cart's static
 * selection list or from a single goods item passed in the intent, and lists them. It fills the
 * receiver from the server's default address or from an address picked on another screen, then
 * posts the order. Receiver fields and the payment choice are read back from the views when the
 * confirm button is pressed, so those views are the only store of those values. On success it
 * tells the cart, through its static handler2, to reset and reload, then closes.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zenrotor.zenrotor.adapter.my.OrderManageAdapter;
import com.zenrotor.zenrotor.domain.json.AddressBean;
import com.zenrotor.zenrotor.domain.json.CreateOrderBean;
import com.zenrotor.zenrotor.domain.json.GoodsBean;
import com.zenrotor.zenrotor.domain.json.OrderManageBean;
import com.zenrotor.zenrotor.domain.json.ShoppingBean;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.NoScollListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class ShopCar_OrderDetailsActivity extends BaseActivity {
	/******************************** Field *************************************/
	@ViewInject(R.id.layout_ZhiFuFangshi)
	private LinearLayout ZhiFuFangShi;
	@ViewInject(R.id.tv_name)
	private TextView Name;
	@ViewInject(R.id.tv_address)
	private TextView Address;
	@ViewInject(R.id.tv_photonum)
	private TextView PhotoNum;
	@ViewInject(R.id.layout_SelectAddress)
	private RelativeLayout SelectAddress;
	@ViewInject(R.id.tv_status)
	private TextView status;
	@ViewInject(R.id.tv_LeaveMessage)
	private EditText Message;
	@ViewInject(R.id.btn_Enter)
	private Button Enter;
	@ViewInject(R.id.plv_PullListview)
	private NoScollListView listView;
	@ViewInject(R.id.cb_N_Name)
	private CheckBox checkBox;
	/**
	 * Goods being ordered; the list is serialized as-is into the create_order body, so each
	 * ShoppingBean's fields become the goods entries of the request.
	 */
	private ArrayList<ShoppingBean> list_beans;
	/**
	 * Payment choices shown in the dialog; EnterListener also compares the status text against
	 * these entries, so index 0 maps to express_type "1" and index 1 to "2", and changing an entry
	 * changes both display and mapping.
	 */
	private String[] arr = { "在线支付", "货到付款" };// 支付方式
	/********************************Override***********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcar_orderdetails);
		initTitleBar("确认订单");
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		// Cart checkout path: the cart stores its ticked items in the static Shoppingbeans before
		// starting this screen; an empty list leaves the goods list without an adapter.
		if (null != ShoppingCarActivity.Shoppingbeans) {
			this.list_beans = ShoppingCarActivity.Shoppingbeans;
			if (list_beans.size() > 0) {
				initListView(list_beans);
			}
			Log.v("cdy", "list_beans=" + list_beans.size());
		}
		// Buy-now path: a GoodsBean in the "bean" extra replaces whatever came from the cart with
		// one line of quantity "1", using the goods' image list as cover and its gid as good_id.
		if (null != getIntent().getSerializableExtra("bean")) {
			GoodsBean bean = (GoodsBean) getIntent().getSerializableExtra(
					"bean");
			ShoppingBean Shoppingbean = new ShoppingBean();
			Shoppingbean.setCover(bean.getImglist());
			Shoppingbean.setTitle(bean.getTitle());
			Shoppingbean.setPrice(bean.getPrice());
			Shoppingbean.setGood_id(bean.getGid());
			Shoppingbean.setGood_num("1");
			list_beans = new ArrayList<ShoppingBean>();
			list_beans.clear();
			list_beans.add(Shoppingbean);
			if (list_beans.size() > 0) {
				initListView(list_beans);
			}
		}
		// Fills the receiver views asynchronously; until the response arrives they keep their
		// layout text, and EnterListener rejects any that are empty.
		getAddress();
	}

	/**
	 * 获取默认地址
	 */
	private void getAddress() {
		// The callback captures this dialog and dismisses it in onFinish if it is still showing.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		HttpUtil.get("api/user/defaultaddress", this,
				new NewRequestCallBack() {
					@Override
					public void success(ResponseInfo<String> responseInfo) {
						Log.v("cdy", "我的默认收货地址=" + responseInfo.result);
						try {
							AddressBean bean = JsonUtils.getBean(
									ShopCar_OrderDetailsActivity.this,
									responseInfo.result, AddressBean.class);
							if (null != bean) {
								String name = bean.getUsername();
								String phone = bean.getMobile();
								String address = bean.getAddress();
								// All three parts must be present; otherwise the views keep their
								// previous text and the user is asked to complete the address.
								if (!TextUtils.isEmpty(name)
										&& !TextUtils.isEmpty(phone)
										&& !TextUtils.isEmpty(address)) {
									Name.setText(name);
									PhotoNum.setText(phone);
									// With its region, as a picked address is shown: this text is what is ordered.
									Address.setText(bean.getProvince_() + bean.getCity_() + bean.getDistrict_() + address);
								} else {
									WindowUtil.showToast(
											ShopCar_OrderDetailsActivity.this,
											"地址数据不完整，请重新填写");
								}
							}
						} catch (JSONException | com.alibaba.fastjson.JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void failure(HttpException e, String msg) {
						Log.e("cdy", "我的默认收货地址=" + msg);
						WindowUtil.showToast(
								ShopCar_OrderDetailsActivity.this, "获取默认收货地址失败");
					}

				});
	}

	@Override
	protected void initListener() {
		ZhiFuFangShi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(
						ShopCar_OrderDetailsActivity.this)
						.setTitle(
								ShopCar_OrderDetailsActivity.this
										.getResources()
										.getString(R.string.app_name))
						.setItems(arr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// which is the tapped row index, so 0 and 1 match arr; the
										// chosen text placed in status is what EnterListener later
										// checks.
										switch (which) {
										case 0:
											status.setText(arr[0]);
											break;
										case 1:
											status.setText(arr[1]);
											break;
										}
									}
								}).show();
			}
		});
		SelectAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 is the one matched in onActivityResult; the "from" extra carries
				// this class's simple name to the picker.
				startActivityForResult(
						new Intent(ShopCar_OrderDetailsActivity.this,
								PersonDataAddressActivity.class).putExtra(
								"from",
								ShopCar_OrderDetailsActivity.class
										.getSimpleName()), 1);
			}
		});
		Enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EnterListener();
			}
		});
	}

	/**
	 * 创建订单
	 */
	private void EnterListener() {
		String name = Name.getText().toString();
		String phone = PhotoNum.getText().toString();
		String address = Address.getText().toString();
		// Checks run in the order name, phone, address, then payment method, and only the first
		// failing one is reported; values come straight from the views, so any text shown there
		// counts as filled.
		if (TextUtils.isEmpty(name)) {
			WindowUtil.showToast(this, "请输入收货地址");
		} else if (TextUtils.isEmpty(phone)) {
			WindowUtil.showToast(this, "请输入电话");
		} else if (TextUtils.isEmpty(address)) {
			WindowUtil.showToast(this, "请输入地址");
		} else {
			if (TextUtils.isEmpty(status.getText().toString())) {
				WindowUtil.showToast(this, "请选择支付方式");
			} else {
				// da is only logged; the request body is built separately from the CreateOrderBean
				// below.
				String da = JSON.toJSONString(list_beans);
				Log.v("cdy", "da=" + da);
				CreateOrderBean bean = new CreateOrderBean();
				bean.setUsername(name);
				bean.setMobile(phone);
				bean.setAddress(address);
				bean.setGoods(list_beans);
				// The message is left unset when the note is empty rather than set to an empty
				// string.
				if (!TextUtils.isEmpty(Message.getText().toString())) {
					bean.setMessage(Message.getText().toString());
				}
				// The anonymous flag is sent as the string "1" when the check box is ticked and
				// "0" otherwise.
				if (checkBox.isChecked()) {
					bean.setIs_anonymous("1");
				} else {
					bean.setIs_anonymous("0");
				}
				// Payment text to express_type: arr[0] gives "1", arr[1] gives "2", and any other
				// status text leaves it unset.
				if (arr[0].equals(status.getText().toString())) {
					bean.setExpress_type("1");
				}
				if (arr[1].equals(status.getText().toString())) {
					bean.setExpress_type("2");
				}
				RequestParams params = new RequestParams();
				// The order is sent as a JSON string body in UTF-8 rather than as form fields; if
				// encoding fails, the params carry no body.
				try {
					params.setBodyEntity(new StringEntity(JSON.toJSONString(
							bean), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				final ProgressDialog dialog = WindowUtil.showProgressDialog(this,
						"创建订单中");
				HttpUtil.post("api/goods/create_order", this, params,
						new TextRequestCallBack(dialog) {
							@Override
							public void success(ResponseInfo<String> responseInfo) {
								Log.i("cdy",
										"创建订单=" + responseInfo.result);
								try {
									// A ShowMsg result of "1" counts as success: the cart's
									// handler2 resets and reloads it, then this screen closes; any
									// other result keeps the screen open so the user can retry.
									if (JsonUtils.ShowMsg(
											ShopCar_OrderDetailsActivity.this,
											responseInfo.result).equals("1")) {
										ShoppingCarActivity.handler2
												.sendEmptyMessage(1);
										finish();
									}else {
										WindowUtil.showToast(ShopCar_OrderDetailsActivity.this,"创建订单失败,请重试");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									WindowUtil.showToast(ShopCar_OrderDetailsActivity.this, "创建订单失败");
								}
							}

							@Override
							public void failure(HttpException e, String msg) {
								WindowUtil.showToast(ShopCar_OrderDetailsActivity.this, "创建订单失败");
								Log.i("cdy", "创建订单="
										+ msg + "->" + e.getMessage());
							}
						});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is read; the three extras are looked up by the picker's own key
		// constants.
		if (Activity.RESULT_OK == resultCode) {
			String userName = data
					.getStringExtra(PersonDataAddressActivity.USER_NAME);
			String photo = data.getStringExtra(PersonDataAddressActivity.PHOTO);
			String address = data
					.getStringExtra(PersonDataAddressActivity.ADDRESS);
			switch (requestCode) {
			case 1:
				// All three must be non-empty to replace the receiver; a partial result leaves the
				// previous values in place.
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(photo)
						&& !TextUtils.isEmpty(address)) {
					Name.setText(userName);
					PhotoNum.setText(photo);
					Address.setText(address);
				} else {
					WindowUtil.showToast(this, "数据不完整");
				}
				break;
			}
		}
	}

	/*********************************************************
	 * 初始化ListView
	 **********************************************************/
	private void initListView(ArrayList<ShoppingBean> shoppingBeans) {
		// Each ShoppingBean is copied field by field (id, cover, title, price, count, goods id)
		// into an OrderManageBean for OrderManageAdapter, so later changes to list_beans show only
		// when this runs again.
		ArrayList<OrderManageBean> Order_beans = new ArrayList<OrderManageBean>();
		for (ShoppingBean bean : shoppingBeans) {
			Log.v("cdy", "Title=" + bean.getTitle());
			OrderManageBean Order_bean = new OrderManageBean();
			Order_bean.setId(bean.getId());
			Order_bean.setCover(bean.getCover());
			Order_bean.setTitle(bean.getTitle());
			Order_bean.setPrice(bean.getPrice());
			Order_bean.setGood_num(bean.getGood_num());
			Order_bean.setGood_id(bean.getGood_id());
			Log.v("cdy", "Title_bean=" + Order_bean.getTitle());
			Order_beans.add(Order_bean);
		}
		OrderManageAdapter orderadapter = new OrderManageAdapter(this,
				Order_beans);
		listView.setAdapter(orderadapter);
	}
}
