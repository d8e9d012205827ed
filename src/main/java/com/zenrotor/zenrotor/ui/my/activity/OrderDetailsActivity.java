/*
 * Shows one order's details. The caller passes an order id and a SelectorPager index; the index
 * picks which bottom panel and status texts are visible, and getData fetches the order from
 * api/user/getorderdetail. On success the first returned row fills the contact, address, price and
 * message fields, and the whole result list becomes the goods list, whose height is set from its
 * row count. The after-sales button opens ShouHouActivity with the same id. Without an id only a
 * toast is shown and nothing is requested.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.OrderManageAdapter;
import com.zenrotor.zenrotor.domain.json.OrderManageBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.DipConvertHelper;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 我的订单 详细信息页面
 */
public class OrderDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.layout_OrderDetails)
	private LinearLayout Layout;
	@ViewInject(R.id.plv_PullListview)
	private PullToRefreshListView refreshListView;
	private ListView listView;
	@ViewInject(R.id.include_my_order_daifukuan)
	private LinearLayout Layout_DaiFuKuang;
	@ViewInject(R.id.include_my_order_daifahuo)
	private RelativeLayout Layout_DaiFaHuoANDDaiShouHuo;
	@ViewInject(R.id.include_my_order_yiwancheng)
	private LinearLayout Layout_YiWanCheng;
	@ViewInject(R.id.btn_Enter)
	private Button Enter;
	@ViewInject(R.id.btn_ShenQingShouHou)
	private Button ShouHou;
	@ViewInject(R.id.cb_N_Name)
	private CheckBox N_Name;
	@ViewInject(R.id.tv_nameANDphotonum)
	private TextView NameAndPhotonum;
	@ViewInject(R.id.tv_address)
	private TextView Address;
	@ViewInject(R.id.tv_price)
	private TextView DFK_Price;
	@ViewInject(R.id.tv_price_daifahuo)
	private TextView DFH_DSH_Price;
	@ViewInject(R.id.tv_price_YiWanCheng)
	private TextView YWC_Price;
	@ViewInject(R.id.tv_LeaveMessage)
	private TextView LeaveMessage;
	@ViewInject(R.id.tv_PeiSongFangShi)
	private TextView PeiSongFangshi;
	@ViewInject(R.id.tv_status)
	private TextView status;

	/**
	 * Panel selector read from the intent. initView handles values 0 to 4, and initData and
	 * setItemAdapter test it again for 0 and 3.
	 */
	private int SelectorPager = 0;
	private String id;
	/**
	 * Holds the last parsed order rows, cleared and refilled on each successful response.
	 */
	private ArrayList<OrderManageBean> beans=new ArrayList<OrderManageBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_orderdetails);
	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		initTitleBar("订单详情");
		if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			id = getIntent().getStringExtra("id");
			// Pulling is turned off, and the inner list view is still taken from the wrapper to
			// host the goods rows.
			refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			listView = refreshListView.getRefreshableView();
			SelectorPager = getIntent().getIntExtra("SelectorPager", 0);
			// Cases 0 and 4 set identical views. Cases 1 and 2 share the shipping panel and differ
			// only in status text and colour, and case 3 shows the completed panel. Any other
			// value leaves every panel and text as the layout has it.
			switch (SelectorPager) {
			case 0:
				Layout_DaiFuKuang.setVisibility(View.VISIBLE);
				Layout_DaiFaHuoANDDaiShouHuo.setVisibility(View.GONE);
				Layout_YiWanCheng.setVisibility(View.GONE);
				 // mTextTitle comes from the base class. The status text set below is a
				 // placeholder that initData may overwrite with the payment type, but only for
				 // case 0.
				 mTextTitle.setText("确认订单");
				 PeiSongFangshi.setText("支付方式");
				 status.setText("润居物流");
				break;
			case 1:
				Layout_DaiFuKuang.setVisibility(View.GONE);
				Layout_DaiFaHuoANDDaiShouHuo.setVisibility(View.VISIBLE);
				Layout_YiWanCheng.setVisibility(View.GONE);
				mTextTitle.setText("订单详情");
				status.setText("未发货");
				status.setTextColor(getResources().getColor(R.color.red));
				break;
			case 2:
				Layout_DaiFuKuang.setVisibility(View.GONE);
				Layout_DaiFaHuoANDDaiShouHuo.setVisibility(View.VISIBLE);
				Layout_YiWanCheng.setVisibility(View.GONE);
				mTextTitle.setText("订单详情");
				status.setText("已发货");
				break;
			case 3:
				Layout_DaiFuKuang.setVisibility(View.GONE);
				Layout_DaiFaHuoANDDaiShouHuo.setVisibility(View.GONE);
				Layout_YiWanCheng.setVisibility(View.VISIBLE);
				mTextTitle.setText("订单详情");
				status.setText("已收货");
				break;
			case 4:
				Layout_DaiFuKuang.setVisibility(View.VISIBLE);
				Layout_DaiFaHuoANDDaiShouHuo.setVisibility(View.GONE);
				Layout_YiWanCheng.setVisibility(View.GONE);
				 mTextTitle.setText("确认订单");
				 PeiSongFangshi.setText("支付方式");
				 status.setText("润居物流");
				break;
			default:
				break;
			}
			getData(id);
		} else {
			WindowUtil.showToast(this, "没有找到，订单id");
			
		}
	}
	
	@Override
	protected void initListener() {
		ShouHou.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// id here is the field, set only when the intent carried a non-empty id, so the check
		// stops the button when the screen opened without one.
		case R.id.btn_ShenQingShouHou:
			// 申请售后
			if(TextUtils.isEmpty(id)){
				WindowUtil.showToast(this, "没有找到，订单id");
				return;
			}
				
			startActivity(new Intent(this, ShouHouActivity.class).putExtra(ShouHouActivity.ID, id));
			break;
		default:
			break;
		}
	}

	
	/** 获取数据*/
	private void getData(String id) {
		// The dialog is local to this call and dismissed in onFinish, where any exception from
		// dismiss is ignored.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this,
				"加载数据中");
		HttpUtil.get("api/user/getorderdetail?id="+id, this, new NewRequestCallBack() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void success(ResponseInfo<String> result) {
				Log.v("cdy", "订单详情="+result.result);
				try {
					// Parsed with the non-paged variant. A missing or empty list leaves every view
					// unfilled.
					ResponseEntity<OrderManageBean> entity = JsonUtils.getArrayEntity_NoPage(result.result, OrderManageBean.class);
					if(entity!=null){
						ArrayList<OrderManageBean> json_bean=entity.getEntitys();
						if(json_bean!=null&&json_bean.size()>0){
							if(beans!=null)
								beans.clear();
							beans.addAll(json_bean);
							if(beans.size()>0){
								initData(beans);
							}
						}
					}
					
				} catch (JSONException | com.alibaba.fastjson.JSONException e) {
					// A parse failure shows the same toast as a network failure.
					e.printStackTrace();
					WindowUtil.showToast(OrderDetailsActivity.this, "获取数据失败");
				}
			}
			
			@Override
			public void onFinish() {
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
			
			@Override
			public void failure(HttpException error, String msg) {
				Log.e("cdy", "订单详情="+msg);
				WindowUtil.showToast(OrderDetailsActivity.this, "获取数据失败");
			}
		});
		
	}

	/** 填充数据*/
	private void initData(ArrayList<OrderManageBean> beans) {
		// Order-level fields come from the first row only; the other rows feed only the goods
		// list.
		OrderManageBean bean=beans.get(0);
		NameAndPhotonum.setText(bean.getUsername()+"  "+bean.getMobile());
		Address.setText(bean.getAddress());
		// The same total goes into all three panel prices, so whichever panel initView made
		// visible shows it.
		DFK_Price.setText("合计: ￥"+bean.getTotal_price());
		DFH_DSH_Price.setText("合计: ￥"+bean.getTotal_price());
		YWC_Price.setText("合计: ￥"+bean.getTotal_price());
		// Only selector 0 swaps its status for the payment type: "1" gives online payment, "2"
		// cash on delivery, and any other value keeps the text set in initView.
		if((SelectorPager==0)&&!(TextUtils.isEmpty(bean.getExpress_type()))){
			if(bean.getExpress_type().equals("1"))
			status.setText("在线支付");
			if(bean.getExpress_type().equals("2"))
				status.setText("货到付款");
		}
		LeaveMessage.setText(bean.getMessage());
		setItemAdapter(beans);
	}

	/** 填充适配器*/
	private void setItemAdapter(ArrayList<OrderManageBean> beans) {
		OrderManageAdapter adapter=new OrderManageAdapter(this, beans);
		// Only the completed panel, selector 3, asks the adapter to show its per-row button.
		if(SelectorPager==3)
			adapter.setVisibleBtn(true);
		listView.setAdapter(adapter);
		//设置listview高度
		int item_height=new DipConvertHelper().DipToPx(OrderDetailsActivity.this, 120);
		// Height is 120 dip converted to pixels times the row count; for example, at 240 pixels
		// per row, three rows give 720. These params replace the wrapper's own.
		int height=item_height*adapter.getCount();
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.width = LinearLayout.LayoutParams.FILL_PARENT; 
		linearParams.height = height;
		refreshListView.setLayoutParams(linearParams);
	}


}
