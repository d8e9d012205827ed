/*
 * Shows one product's details in a pull-to-refresh list whose header holds an image carousel with
 * indicator dots, the title, price, review count and preview, and a nearby-store list. initView
 * reads the gid extra and calls getData. On success, getData passes the parsed bean to initData,
 * which fills the header and keeps the bean in Big_Bean. Booking, buying and the share popup's
 * onClick branches all read Big_Bean. Nearby stores are fetched from the location in
 * MainActivity.loginEntity, and fetched again for an address id returned by the address picker.
 * Pulling up opens CommodityDetailsActivity2 with Big_Bean and gid.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.NewRequestCallBack;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.HelpAdapter;
import com.zenrotor.zenrotor.adapter.my.PinJiaAdapter;
import com.zenrotor.zenrotor.adapter.near.NearAdapter;
import com.zenrotor.zenrotor.common.Common;
import com.zenrotor.zenrotor.dialog.DetailsRightDialog;
import com.zenrotor.zenrotor.domain.json.CommodityDetailsBean;
import com.zenrotor.zenrotor.domain.json.GoodsBean;
import com.zenrotor.zenrotor.domain.json.NearBean;
import com.zenrotor.zenrotor.domain.json.ResponseEntity;
import com.zenrotor.zenrotor.domain.json.YuYueBean;
import com.zenrotor.zenrotor.domain.upload.LoginEntity;
import com.zenrotor.zenrotor.helper.CycleViewPagerHelper;
import com.zenrotor.zenrotor.helper.KeFuHelper;
import com.zenrotor.zenrotor.helper.ScreenSizeHelper;
import com.zenrotor.zenrotor.helper.ShopHelper;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;
import com.zenrotor.zenrotor.utils.BitmapUtil;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.CycleViewPager;
import com.zenrotor.zenrotor.view.NoScollListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

/**
 * Implements OnClickListener so the four entries of the share popup all route to onClick, which
 * tells them apart by view id.
 */
public class CommodityDetailsActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout selectAddress, pinjia, layout_car;
	private ListView NaarListView, listView;
	private TextView PsAddress, Title, Price, Count, Share;
	private CycleViewPager viewPager;
	private LinearLayout mLayoutBottom;
	private Button addToCart, Buy;
	private NoScollListView listView_PinJia;
	private ImgViewPagerAdapter adapter;
	private CycleViewPagerHelper viewPagerHelper;
	private PinJiaAdapter adapter_PinJia;
	private DetailsRightDialog Right_dialog;
	private View headView;
	/**
	 * Empty means no product id was passed; pull-down refresh and the reviews link both check for
	 * this before using it.
	 */
	private String gid = "";
	/**
	 * Null until getData parses a bean, and replaced on each successful reload; every share,
	 * booking and buy path checks it for null first.
	 */
	private CommodityDetailsBean Big_Bean;
	@ViewInject(R.id.plv_PullListview_CommodityDetails)
	private PullToRefreshListView refreshListView;
	private PopupWindow shareWindow;
	@ViewInject(R.id.ibtn_KeFu)
	private ImageButton kefu;
	/**
	 * Fixed file inside Common.PHOTO_SHARE; saveMyBitmap overwrites it with the downloaded image
	 * on each Moments share.
	 */
	private String ShareImgPath = Common.PHOTO_SHARE + "share.png";
	/**
	 * Set in initView from whether the stored user id is empty; booking and Buy show the login tip
	 * instead of proceeding when it is false.
	 */
	private boolean isLogin = true;
	public static String GID = "gid";
	/**
	 * Set in initView and read by the static handler and by saveMyBitmap's toast; the handler does
	 * nothing while it is null.
	 */
	private static CommodityDetailsActivity instance;
	/**
	 * Share callbacks post message 7 here instead of showing the toast themselves; any other
	 * message is ignored.
	 */
	public static Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			if (instance != null) {
				switch (msg.what) {
				// Sent by the WeChat and SMS error callbacks on WechatClientNotExistException, and
				// by the QQ error callback on NullPointerException.
				case 7:
					WindowUtil.showToast(instance, "没有安装客户端");
					break;

				default:
					break;
				}
			}
		};
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_commoditydetails);
		// The title bar's right icon opens DetailsRightDialog, creating one only if none exists
		// yet; dialogListener re-binds its booking and collect listeners each time it is shown.
		initTitleBar("商品详情", R.drawable.icon_more, new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Right_dialog == null) {
					Right_dialog = new DetailsRightDialog(
							CommodityDetailsActivity.this);
				}
				Right_dialog.show();
				dialogListener();
			}
		});

	}

	@Override
	protected void initView() {
		ViewUtils.inject(this);
		instance = this;
		// A logged-in user is taken to be one whose stored user id is non-empty.
		if (TextUtils.isEmpty(JsonUtils.getUser(CommodityDetailsActivity.this)
				.getId())) {
			isLogin = false;
		} else {
			isLogin = true;
		}

		// 设置下拉刷新模式
		refreshListView.setMode(Mode.PULL_FROM_START);
		// listView must be set before addHeader runs, because addHeader adds the header view and
		// adapter to it.
		listView = refreshListView.getRefreshableView();

		addToCart = (Button) findViewById(R.id.btn_AddToShopCart);
		Buy = (Button) findViewById(R.id.btn_Buy);
		Right_dialog = new DetailsRightDialog(this);
		// 添加头部
		addHeader();
		// Without a gid no product request is made and only pull-down stays enabled; getNear still
		// runs either way.
		if (!TextUtils.isEmpty(getIntent().getStringExtra(GID))) {
			gid = getIntent().getStringExtra(GID);
			getData(getIntent().getStringExtra(GID));
		} else {
			WindowUtil.showToast(this, "没有找到gid");
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		getNear();
	}

	/**
	 * 获取附件门店
	 */
	private void getNear() {
		// When there is no location no request is sent, so the dialog opened here has to be
		// dismissed on that branch.
		ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		if (MainActivity.loginEntity == null) {
			WindowUtil.showToast(this, "获取你的位置失败");
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			LoginEntity loginEntity = MainActivity.loginEntity;
			double lat = loginEntity.getLat();
			double lng = loginEntity.getLng();

			// Asks for the stores near the user's lat and lng with row=1; the first result's
			// address becomes the delivery address text.
			HttpUtil.get("api/shop/index?lat=" + lat + "&lng=" + lng + "&row=1",
					CommodityDetailsActivity.this, new TextRequestCallBack(
							dialog) {

						@Override
						public void success(ResponseInfo<String> response) {
							Log.v("cdy", "附件门店=" + response.result);
							try {
								ResponseEntity<NearBean> entity = JsonUtils
										.getArrayEntity_NoPage(response.result,
												NearBean.class);
								// Only a non-empty list replaces the store adapter, so an empty or
								// unparsable reply leaves the previous list and address as they
								// were.
								if (entity != null
										&& entity.getEntitys() != null
										&& entity.getEntitys().size() > 0) {
									NearAdapter adapter = new NearAdapter(
											CommodityDetailsActivity.this,
											entity.getEntitys());
									adapter.setVisibleImg(false);
									NaarListView.setAdapter(adapter);
									PsAddress.setText(adapter.getAddress(0));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void failure(HttpException error, String msg) {
							try {
								Log.e("cdy", "附件门店=" + msg);
							} catch (Exception e) {
							}
							WindowUtil.showToast(CommodityDetailsActivity.this,
									"获取附件门店失败");
						}
					});
		}
	}

	/**
	 * Binds the dialog's two actions: booking goes through YuYueListener, and collecting passes
	 * gid and the dialog to ShopHelper.
	 */
	private void dialogListener() {
		Right_dialog.setOnYuYueListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YuYueListener();
			}
		});
		Right_dialog.setOnCollectListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopHelper.AddToCollent(CommodityDetailsActivity.this, gid,
						Right_dialog);
			}

		});
	}

	/**
	 * 商品预约
	 */
	private void YuYueListener() {
		if (!isLogin) {
			WindowUtil.showToast(this, MyFragment.loginTip);
		} else {
			if (Big_Bean == null) {
				WindowUtil.showToast(this, "没有数据");
			} else {
				// The booking body is the loaded goods id with quantity "1", serialized to JSON by
				// fastjson.
				YuYueBean yuyue_bean = new YuYueBean();
				yuyue_bean.setGood_id(Big_Bean.getGoods().getGid());
				yuyue_bean.setGood_num("1");

				RequestParams params = new RequestParams();
				try {
					params.setBodyEntity(new StringEntity(JSON
							.toJSONString(yuyue_bean)));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ProgressDialog dialog = WindowUtil.showProgressDialog(this,
						"执行操作中");

				HttpUtil.post("api/user/updates/models/goods_book", this,
						params, new TextRequestCallBack(dialog) {

							@Override
							public void success(ResponseInfo<String> response) {
								Log.i("cdy", "预约=" + response.result);
								try {
									String code = JsonUtils.ShowMsg(
											CommodityDetailsActivity.this,
											response.result);
									// JsonUtils.ShowMsg returns the reply's code; only "1" closes
									// the menu dialog, and any other code leaves it open.
									if (code.equals("1")) {
										Right_dialog.dismiss();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void failure(HttpException error, String msg) {
								WindowUtil.showToast(
										CommodityDetailsActivity.this, "预约失败");
								Log.i("cdy", "预约=" + msg + "->"
										+ error.getMessage());
							}
						});
			}
		}
	}

	private void getData(String gid) {
		// This method owns its dialog; onFinish both dismisses it and ends the refresh indicator,
		// which covers the first load as well as a pull-down reload.
		final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		HttpUtil.get("api/goods/detail?gid=" + gid,
				CommodityDetailsActivity.this, new NewRequestCallBack() {

					@Override
					public void success(ResponseInfo<String> response) {
						Log.v("cdy", "商品详情=" + response.result);
						try {
							CommodityDetailsBean bean = JsonUtils.getBean(
									CommodityDetailsActivity.this,
									response.result, CommodityDetailsBean.class);
							if (bean != null) {
								initData(bean);
								// Pull-up, which opens the second details page, is enabled only
								// after a bean has loaded; a null bean or a failure leaves
								// pull-down only.
								refreshListView.setMode(Mode.BOTH);
							} else {
								refreshListView
										.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						refreshListView.onRefreshComplete();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void failure(HttpException error, String msg) {
						Log.e("cdy", "商品详情=" + msg);
						try {
							refreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} catch (Exception e) {
						}
						WindowUtil.showToast(CommodityDetailsActivity.this,
								"获取数据失败");

					}
				});

	}

	private void initData(final CommodityDetailsBean bean) {
		Big_Bean = bean;
		// A new pager adapter is built on every load, and CicreIamge then builds one dot per image
		// from its count.
		adapter = new ImgViewPagerAdapter(bean.getGoods().getImglist());
		viewPager.setAdapter(adapter);
		CicreIamge(adapter.getCount(), viewPager);
		Title.setText(bean.getGoods().getTitle());
		Price.setText("￥ " + bean.getGoods().getPrice());
		// For a count of "12" this shows "(12人评价)".
		Count.setText("(" + bean.getCount() + "人评价)");

		adapter_PinJia = new PinJiaAdapter(this, bean.getComment());
		listView_PinJia.setAdapter(adapter_PinJia);

		// The listener closes over this bean, so after a reload the newer listener replaces the
		// old one. It opens the full comment list only when gid is set and the count is not "0".
		pinjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(gid)) {
					WindowUtil.showToast(CommodityDetailsActivity.this,
							"没有找到gid");
				} else {
					if (bean.getCount().equals("0")) {
						WindowUtil.showToast(CommodityDetailsActivity.this,
								"暂时没有评论");
					} else {
						startActivity(new Intent(CommodityDetailsActivity.this,
								CommentListActivity.class).putExtra(
								CommentListActivity.GID, gid));
					}

				}
			}
		});
	}

	@Override
	protected void onPause() {
		// Ends a refresh still in progress before pausing; any exception from the list is ignored.
		try {
			refreshListView.onRefreshComplete();
		} catch (Exception e) {
		}
		super.onPause();
	}

	private void addHeader() {
		// Inflated without a parent; every header widget is looked up from headView rather than
		// from the activity.
		headView = LayoutInflater.from(this).inflate(
				R.layout.view_commoditydetails_item, null);

		NaarListView = (ListView) headView.findViewById(R.id.lv_ListView_Near);
		viewPager = (CycleViewPager) headView
				.findViewById(R.id.vp_ViewPager_CommodityDetails);
		mLayoutBottom = (LinearLayout) headView
				.findViewById(R.id.layout_Circle_CommodityDetails);
		pinjia = (RelativeLayout) headView.findViewById(R.id.layout_PinJia);
		selectAddress = (RelativeLayout) headView
				.findViewById(R.id.layout_PeiSongAddress);
		layout_car = (RelativeLayout) headView.findViewById(R.id.Layout_Car);

		Title = (TextView) headView
				.findViewById(R.id.tv_title_CommodityDetails);
		Price = (TextView) headView
				.findViewById(R.id.tv_Price_CommodityDetails);
		Count = (TextView) headView.findViewById(R.id.tv_Count_Details);
		PsAddress = (TextView) headView.findViewById(R.id.tv_PSAddress);
		listView_PinJia = (NoScollListView) headView
				.findViewById(R.id.lv_PinJia_ListView);
		Share = (TextView) headView.findViewById(R.id.tv_Share_CommodityDetails);

		// The header is added before setAdapter; HelpAdapter supplies the rows shown under it.
		listView.addHeaderView(headView);
		HelpAdapter helpAdapter = new HelpAdapter(this);
		listView.setAdapter(helpAdapter);

		// The width and height given here are overwritten just below: the banner takes the full
		// screen width and a height of three quarters of it, e.g. 1080 wide gives 1080 * 3 / 4 =
		// 810 high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ScreenSizeHelper screenSizeHelper = new ScreenSizeHelper(
				CommodityDetailsActivity.this);
		int width = screenSizeHelper.getWidth();
		params.width = width;
		params.height = width * 3 / 4;
		findViewById(R.id.Layout_ViewPager).setLayoutParams(params);

		layout_car.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CommodityDetailsActivity.this,
						ShoppingCarActivity.class));
			}
		});

		selectAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1 is the case handled in onActivityResult.
				startActivityForResult(new Intent(
						CommodityDetailsActivity.this,
						SelectAdressActivity.class), 1);
			}
		});
	}

	@Override
	protected void initListener() {

		// initListener uses Share, addToCart and Buy, which initView assigns, so it needs initView
		// to have run first.
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no gid there is nothing to reload, so the indicator is stopped
						// straight away.
						if (TextUtils.isEmpty(gid)) {
							refreshListView.onRefreshComplete();
						} else {
							getData(gid);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling up loads nothing here; it ends the indicator and opens the
						// second details screen, passing Big_Bean and gid.
						refreshListView.onRefreshComplete();
						startActivity(new Intent(CommodityDetailsActivity.this,
								CommodityDetailsActivity2.class).putExtra(
								"bean", Big_Bean).putExtra(
								CommodityDetailsActivity2.GID, gid));
						overridePendingTransition(R.anim.activity_open,
								R.anim.activity_close);
					}
				});

		Share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup is built once, on its first use. The window is dimmed to 0.8 alpha
				// while it shows, and its dismiss listener restores 1.0.
				if (shareWindow == null) {
					initShareWindow();
				}
				LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.8f;
				getWindow().setAttributes(lp);
				shareWindow.showAtLocation(getWindow().getDecorView(),
						Gravity.BOTTOM, 0, shareWindow.getHeight());
			}
		});

		addToCart.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adding to the cart passes only gid and is not gated by isLogin, unlike Buy.
				ShopHelper.AddToShopCart(CommodityDetailsActivity.this, gid);
			}
		});

		kefu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				KeFuListener();
			}
		});

		Buy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin) {
					BuyListener();
				} else {
					WindowUtil.showToast(CommodityDetailsActivity.this,
							MyFragment.loginTip);
				}

			}
		});

	}

	private void KeFuListener() {
		new KeFuHelper().openKeFu(this);

	}

	/**
	 * 添加bannar
	 * 
	 * @param Count
	 */
	private void CicreIamge(int Count, ViewPager pager) {

		// A new helper is made on every call; the dots from a previous load are cleared first so
		// the dot count always equals Count.
		viewPagerHelper = new CycleViewPagerHelper(this);
		// A pull-down reload comes here again: the earlier dots go first.
		mLayoutBottom.removeAllViews();
		viewPagerHelper.addCycle(mLayoutBottom, Count);

		try {
			// With Count 0 there is no child, so getChildAt(0) returns null; the
			// NullPointerException from that call is caught and no dot is selected.
			mLayoutBottom.getChildAt(0).setSelected(true);
		} catch (NullPointerException e) {
		}

		// Each page change passes the page index and the current adapter's count to the helper,
		// which moves the selected dot.
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				viewPagerHelper.CycleListener(arg0, adapter.getCount(),
						mLayoutBottom);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Builds the share popup once. The cancel entry dismisses it and the four share entries use
	 * this activity as their listener. It is focusable and touchable outside with a background
	 * drawable set, so a tap outside it closes it.
	 */
	public void initShareWindow() {
		if (shareWindow == null) {
			View view = View.inflate(this, R.layout.share_popupwindow, null);
			shareWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
			view.findViewById(R.id.tv_cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							shareWindow.dismiss();
						}
					});
			TextView textWxChat = (TextView) view.findViewById(R.id.tv_weixin);
			TextView textFireEnd = (TextView) view
					.findViewById(R.id.tv_friend);
			TextView textSMS = (TextView) view.findViewById(R.id.tv_sms);
			TextView textQQ = (TextView) view.findViewById(R.id.tv_qq);

			textWxChat.setOnClickListener(this);
			textFireEnd.setOnClickListener(this);
			textSMS.setOnClickListener(this);
			textQQ.setOnClickListener(this);
			shareWindow.setFocusable(true);
			shareWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
			shareWindow.setOutsideTouchable(true);

			shareWindow.update();
			shareWindow.setAnimationStyle(R.style.share_popup_anim_style);

			// Restores full window opacity however the popup is closed, since showing it lowered
			// the alpha to 0.8.
			shareWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
		}
	}

	// 关闭掉popupwindow
	@Override
	public void onDestroy() {

		// Closes a popup that is still showing before the activity is destroyed, so its window is
		// not left attached.
		if (shareWindow != null && shareWindow.isShowing()) {
			shareWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// WeChat chat sharing sends the goods link, title and description and needs a first image;
		// with a null or empty image list it only shows a toast.
		if (v.getId() == R.id.tv_weixin) {
			if (Big_Bean == null) {
				WindowUtil.showToast(CommodityDetailsActivity.this,
						"没有数据可以分享");
			} else {
				Wechat.ShareParams params = new Wechat.ShareParams();
				params.setUrl(Big_Bean.getGoods().getEffect());
				params.setTitle(Big_Bean.getGoods().getTitle());
				params.setText(Big_Bean.getGoods().getDescription());
				if (Big_Bean.getGoods().getImglist() != null) {
					if (Big_Bean.getGoods().getImglist().length > 0) {
						params.setImageUrl(Big_Bean.getGoods().getImglist()[0]);
						Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
						weixin.setPlatformActionListener(new PlatformActionListener() {
							@SuppressWarnings("deprecation")
							@Override
							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
							}

							@SuppressWarnings("deprecation")
							@Override
							public void onError(Platform arg0, int arg1,
									Throwable t) {
								if (t instanceof WechatClientNotExistException) {
									handler.sendEmptyMessage(7);
								}
							}

							@Override
							public void onCancel(Platform arg0, int arg1) {
							}
						});
						weixin.share(params);
					} else {
						WindowUtil.showToast(CommodityDetailsActivity.this,
								"无图片，不能分享");
					}
				} else {
					WindowUtil.showToast(CommodityDetailsActivity.this,
							"无图片，不能分享");
				}
			}

		} else if (v.getId() == R.id.tv_friend) {
			if (Big_Bean == null) {
				WindowUtil.showToast(CommodityDetailsActivity.this,
						"没有数据可以分享");
			} else {
				if (Big_Bean.getGoods().getImglist() != null) {
					SaveImage(Big_Bean);
				}
			}

		} else if (v.getId() == R.id.tv_sms) {
			if (Big_Bean == null) {
				WindowUtil.showToast(CommodityDetailsActivity.this,
						"没有数据可以分享");
			} else {
				// SMS sharing attaches the first image only when one exists, and is sent without
				// an image otherwise.
				ShortMessage.ShareParams params = new ShortMessage.ShareParams();
				params.setTitle(Big_Bean.getGoods().getTitle());
				params.setTitleUrl(Big_Bean.getGoods().getEffect());
				params.setText(Big_Bean.getGoods().getDescription());
				if (Big_Bean.getGoods().getImglist() != null) {
					if (Big_Bean.getGoods().getImglist().length > 0) {
						params.setImageUrl(Big_Bean.getGoods().getImglist()[0]);
					}
				}
				Platform sms = ShareSDK.getPlatform(ShortMessage.NAME);
				sms.setPlatformActionListener(new PlatformActionListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onError(Platform arg0, int arg1, Throwable t) {
						if (t instanceof WechatClientNotExistException) {
							handler.sendEmptyMessage(7);
						}
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				sms.share(params);
			}

		} else if (v.getId() == R.id.tv_qq) {
			if (Big_Bean == null) {
				WindowUtil.showToast(CommodityDetailsActivity.this,
						"没有数据可以分享");
			} else {
				// QQ sharing also treats the image as optional; its error callback prints the
				// error and maps a NullPointerException to handler message 7.
				QQ.ShareParams params = new QQ.ShareParams();
				params.setTitle(Big_Bean.getGoods().getTitle());
				params.setTitleUrl(Big_Bean.getGoods().getEffect());
				params.setText(Big_Bean.getGoods().getDescription());
				if (Big_Bean.getGoods().getImglist() != null) {
					if (Big_Bean.getGoods().getImglist().length > 0) {
						params.setImageUrl(Big_Bean.getGoods().getImglist()[0]);
					}
				}

				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.setPlatformActionListener(new PlatformActionListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
					}

					@SuppressWarnings("deprecation")
					@Override
					public void onError(Platform arg0, int arg1, Throwable t) {
						t.printStackTrace();
						if (t instanceof NullPointerException) {
							handler.sendEmptyMessage(7);
						}
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				qq.share(params);
			}
		}
	}

	/**
	 * 购买
	 */
	private void BuyListener() {
		// Buying hands the loaded GoodsBean to the order screen and needs both Big_Bean and its
		// goods to be non-null.
		if (Big_Bean == null) {
			WindowUtil.showToast(this, "没有数据");
		} else {
			GoodsBean bean = Big_Bean.getGoods();
			if (bean == null) {
				WindowUtil.showToast(this, "没有数据");
			} else {
				startActivity(new Intent(this, ShopCar_OrderDetailsActivity.class).putExtra("bean", bean));
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void SaveImage(final CommodityDetailsBean shareBean) {
		// An empty image list is rejected here; a non-empty list whose first URL is empty starts
		// no download and closes the dialog at once.
		if (shareBean.getGoods().getImglist().length == 0) {
			WindowUtil.showToast(CommodityDetailsActivity.this, "必须要有图片才能分享到朋友圈");
		} else {
			// Each of the three loader outcomes dismisses this dialog, and so does the branch
			// where the first URL is empty.
			final ProgressDialog dialog = WindowUtil.showProgressDialog(this,
					"分享中,请稍后");
			if (!TextUtils.isEmpty(shareBean.getGoods().getImglist()[0])) {
				ImageLoader.getInstance().loadImage(
						shareBean.getGoods().getImglist()[0],
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// The dialog is dismissed when the load ends: here, failed or
								// cancelled.
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
								// The bitmap is written to disk and shared only after a successful
								// load.
								saveMyBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
								}
							}
						});
			} else if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * Writes the bitmap as a PNG to ShareImgPath, creating the share directory if it is missing.
	 * It then shares to WeChat Moments with that local file plus the title, link, description and
	 * first image URL from Big_Bean. The stream is flushed and closed in the finally block.
	 */
	private void saveMyBitmap(Bitmap mBitmap) {
		File file = new File(Common.PHOTO_SHARE);
		if (!file.exists()) {
			file.mkdirs();
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(ShareImgPath);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

			WechatMoments.ShareParams params = new WechatMoments.ShareParams();
			params.setTitle(Big_Bean.getGoods().getTitle());
			params.setTitleUrl(Big_Bean.getGoods().getEffect());
			params.setText(Big_Bean.getGoods().getDescription());

			if (Big_Bean.getGoods().getImglist().length > 0) {
				params.setImageUrl(Big_Bean.getGoods().getImglist()[0]);
				Log.i("cdy", Big_Bean.getGoods().getImglist()[0]);
			}

			params.setImagePath(ShareImgPath);
			params.setShareType(1);
			params.setShareType(2);
			params.setContentType(2);
			try {
				Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
				weixin.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {

					}

					@Override
					public void onError(Platform arg0, int arg1, Throwable t) {
						if (t instanceof WechatClientNotExistException) {
						}

					}

					@Override
					public void onCancel(Platform arg0, int arg1) {

					}
				});
				weixin.share(params);
			} catch (ArrayIndexOutOfBoundsException e) {
				WindowUtil.showToast(instance, "没有图片，不能分享至朋友圈");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			WindowUtil.showToast(this, "分享出错，请重试");
		} finally {
			if (fOut != null) {
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with RESULT_OK are read. An empty address changes nothing, and an address
		// without an id shows a toast and returns. Otherwise the address is shown with "-" turned
		// into ">", e.g. "A-B-C" becomes "A>B>C", and the stores for that id are loaded.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 地址选择
				String ABC_id = data.getStringExtra("ABC_id");
				String Adress = data.getStringExtra("Adress");
				Log.v("cdy", "地址=" + Adress);
				if (!TextUtils.isEmpty(Adress)) {
					if (TextUtils.isEmpty(ABC_id)) {
						WindowUtil.showToast(this, "没有地址id");
						return;
					} else {
						PsAddress.setText(Adress.replace("-", ">"));
						getNaerByAddressId(ABC_id);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Replaces the nearby-store list for the chosen address id; unlike getNear it leaves PsAddress
	 * alone, since onActivityResult has already set it.
	 */
	private void getNaerByAddressId(final String ABC_id) {
		ProgressDialog dialog = WindowUtil.showProgressDialog(this, "加载数据中");
		HttpUtil.get("api/shop/editaddress?address=" + ABC_id,
				CommodityDetailsActivity.this, new TextRequestCallBack(dialog) {

					@Override
					public void success(ResponseInfo<String> response) {
						Log.v("cdy", "附件门店=" + response.result);
						try {
							ResponseEntity<NearBean> entity = JsonUtils
									.getArrayEntity_NoPage(response.result,
											NearBean.class);
							if (entity != null && entity.getEntitys() != null
									&& entity.getEntitys().size() > 0) {
								NearAdapter adapter = new NearAdapter(
										CommodityDetailsActivity.this,
										entity.getEntitys());
								adapter.setVisibleImg(false);
								NaarListView.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void failure(HttpException arg0, String arg1) {
						try {
							Log.e("cdy", "附件门店=" + arg1);
						} catch (Exception e) {
						}
						WindowUtil.showToast(CommodityDetailsActivity.this,
								"获取附件门店失败");
					}
				});
	}

	/**
	 * 轮播viewpager
	 */
	private class ImgViewPagerAdapter extends PagerAdapter {

		/**
		 * Image URLs of the loaded goods; the page count is their number.
		 */
		private String[] imglist;

		public ImgViewPagerAdapter(String[] imglist) {
			super();
			this.imglist = imglist;
		}

		@Override
		public int getCount() {
			return imglist.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page's ImageView itself as the key, so a page matches
			// only its own view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			// Each page gets a new ImageView stretched with FIT_XY; if the position is outside the
			// list, the default icon is used as its background instead.
			ImageView photoView = new ImageView(CommodityDetailsActivity.this);
			photoView.setScaleType(ScaleType.FIT_XY);
			try {
				BitmapUtil.getInstance(CommodityDetailsActivity.this)
						.displayImage(photoView, imglist[position]);
			} catch (ArrayIndexOutOfBoundsException e) {

				photoView
						.setBackgroundResource(R.drawable.icon_default);
			}
			// The page fills the pager in both directions, and the same view is returned as its
			// key for isViewFromObject and destroyItem.
			container.addView(photoView, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			return photoView;
		}
	}

}
