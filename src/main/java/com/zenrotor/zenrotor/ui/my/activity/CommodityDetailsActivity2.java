/*
 * Goods detail screen built from a CommodityDetailsBean passed in the intent rather than fetched.
 * Two tabs show the goods' content and effect text, each in a CommodityDetailsFragment paged by
 * the ViewPager and tab indicator. Login state is read once in initView from the stored user's id
 * and gates buying and booking. The title bar's more button opens DetailsRightDialog, and its
 * booking and collect actions are wired each time it opens. Booking posts a JSON YuYueBean for
 * quantity 1. The cart and customer-service buttons delegate to ShopHelper and KeFuHelper.
 */
package com.zenrotor.zenrotor.ui.my.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrotor.zenrotor.R;
import com.zenrotor.zenrotor.able.TextRequestCallBack;
import com.zenrotor.zenrotor.adapter.my.OrderManageViewPagerAdapter;
import com.zenrotor.zenrotor.dialog.DetailsRightDialog;
import com.zenrotor.zenrotor.domain.json.CommodityDetailsBean;
import com.zenrotor.zenrotor.domain.json.GoodsBean;
import com.zenrotor.zenrotor.domain.json.YuYueBean;
import com.zenrotor.zenrotor.helper.KeFuHelper;
import com.zenrotor.zenrotor.helper.ShopHelper;
import com.zenrotor.zenrotor.http.HttpUtil;
import com.zenrotor.zenrotor.ui.BaseActivity;
import com.zenrotor.zenrotor.ui.my.fragment.CommodityDetailsFragment;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.WindowUtil;
import com.zenrotor.zenrotor.view.TabPageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;

public class CommodityDetailsActivity2 extends BaseActivity {
    private String gid;
    public static String GID = "gid";
    private String[] Title = {"产品参数", "图文详情"};
    /**
     * Read from the "bean" serializable extra. When it is null, no tabs are built, and buying or
     * booking only shows a no-data toast.
     */
    private CommodityDetailsBean bean;
    private ArrayList<Fragment> fragments;
    /**
     * Created in initView when a gid is present, otherwise lazily on the first tap of the more
     * button.
     */
    private DetailsRightDialog Right_dialog;
    /**
     * The constructor sets true, but initView always overwrites it from the stored user's id.
     */
    private boolean isLogin;
    @ViewInject(R.id.tab_TabPageIndicator)
    private TabPageIndicator pageIndicator;
    @ViewInject(R.id.vp_ViewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.ibtn_KeFu)
    private ImageButton kefu;
    @ViewInject(R.id.btn_Buy)
    private Button Buy;
    @ViewInject(R.id.btn_addToShopCart)
    private Button addToCart;

    public CommodityDetailsActivity2() {
        this.fragments = new ArrayList<>();
        // Starts empty, so the cart and collect actions pass "" when no gid extra arrived.
        this.gid = "";
        this.isLogin = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commodotydetails_two);
        initTitleBar("商品详情", R.drawable.icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommodityDetailsActivity2.this.Right_dialog == null) {
                    CommodityDetailsActivity2.this.Right_dialog = new DetailsRightDialog(CommodityDetailsActivity2.this);
                }
                CommodityDetailsActivity2.this.Right_dialog.show();
                // The booking and collect listeners are attached here, after show(), on every tap.
                // Nothing else in this class sets them.
                CommodityDetailsActivity2.this.dialogListener();
            }
        });
    }

    @Override
    protected void initView() {
        // Injected in every case: initListener uses the buttons also when no bean came.
        ViewUtils.inject(this);
        // Logged in means the stored user has a non-empty id. The check runs only in initView, so
        // a login made after this screen opened is not seen until initView runs again.
        if (TextUtils.isEmpty(JsonUtils.getUser(this).getId())) {
            this.isLogin = false;
        } else {
            this.isLogin = true;
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(CommodityDetailsActivity2.GID))) {
            this.gid = getIntent().getStringExtra(CommodityDetailsActivity2.GID);
            // Built up front when a gid exists, so the more button's null check only creates one
            // when the gid was missing.
            this.Right_dialog = new DetailsRightDialog(this);
            this.bean = (CommodityDetailsBean) getIntent().getSerializableExtra("bean");
            if (this.bean != null) {
                // The limit equals the tab count (2), so both fragments stay alive while switching
                // tabs.
                this.viewPager.setOffscreenPageLimit(Title.length);
                // The loop index selects the field: 0 takes getContent for the first title and 1
                // takes getEffect for the second. The order of Title and the switch cases must
                // stay aligned.
                for (int i = 0; i < Title.length; ++i) {
                    switch (i) {
                        case 0:
                            this.fragments.add(new CommodityDetailsFragment(this.bean.getGoods().getContent()));
                            break;
                        case 1:
                            this.fragments.add(new CommodityDetailsFragment(this.bean.getGoods().getEffect()));
                            break;
                    }
                }
                // The adapter pairs Title[i] with fragments.get(i), so both arrays must have the
                // same length and order.
                OrderManageViewPagerAdapter adapter = new OrderManageViewPagerAdapter(this.getSupportFragmentManager(), this.Title, this.fragments);
                this.viewPager.setAdapter(adapter);
                // The indicator is bound only after the pager has its adapter.
                this.pageIndicator.setViewPager(this.viewPager);
            } else {
                WindowUtil.showToast(this, "没有找到数据源");
            }
        } else {
            WindowUtil.showToast(this, "没有找到gid");
        }
    }

    @Override
    protected void initListener() {
        this.addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds to the cart with gid alone. This handler does no login or bean check of its
                // own.
                ShopHelper.AddToShopCart(CommodityDetailsActivity2.this, gid);
            }
        });
        this.kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommodityDetailsActivity2.this.KeFuListener();
            }
        });
        this.Buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                CommodityDetailsActivity2.this.BuyListener();
            }
        });
    }

    private void KeFuListener() {
        new KeFuHelper().openKeFu(this);
    }

    private void BuyListener() {
        // Checks run in order: login, then the outer bean, then its goods. Only the goods bean is
        // passed on to the order details screen, under the key "bean".
        if (!this.isLogin) {
            WindowUtil.showToast(this, MyFragment.loginTip);
        } else if (this.bean == null) {
            WindowUtil.showToast(this, "没有数据");
        } else {
            GoodsBean bean = this.bean.getGoods();
            if (bean == null) {
                WindowUtil.showToast(this, "没有数据");
            } else {
                this.startActivity(new Intent(this, ShopCar_OrderDetailsActivity.class).putExtra("bean", bean));
            }
        }
    }

    private void dialogListener() {
        this.Right_dialog.setOnYuYueListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Booking requires login and shows the shared login tip otherwise.
                if (!CommodityDetailsActivity2.this.isLogin) {
                    WindowUtil.showToast(CommodityDetailsActivity2.this, MyFragment.loginTip);
                } else {
                    CommodityDetailsActivity2.this.YuYueListener();
                }
            }
        });
        this.Right_dialog.setOnCollectListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Collecting passes the current gid and the dialog itself to ShopHelper, with no
                // login check in this handler.
                ShopHelper.AddToCollent(CommodityDetailsActivity2.this, CommodityDetailsActivity2.this.gid, CommodityDetailsActivity2.this.Right_dialog);
            }
        });
    }

    private void YuYueListener() {
        if (this.bean == null) {
            WindowUtil.showToast(this, "没有数据");
        } else {
            YuYueBean yuyue_bean = new YuYueBean();
            // The booked id comes from the bean's goods, not from the gid extra, and the quantity
            // is always "1".
            yuyue_bean.setGood_id(this.bean.getGoods().getGid());
            yuyue_bean.setGood_num("1");
            RequestParams params = new RequestParams();
            try {
                // The body is the fastjson serialization of yuyue_bean. If StringEntity throws,
                // the error is printed and the post still goes out without this body.
                params.setBodyEntity(new StringEntity(JSON.toJSONString(yuyue_bean)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Passed to TextRequestCallBack's constructor. Neither override below dismisses it.
            final ProgressDialog dialog = WindowUtil.showProgressDialog(this, "执行操作中");
            HttpUtil.post("api/user/updates/models/goods_book", this, params, new TextRequestCallBack(dialog) {
                @Override
                public void success(final ResponseInfo<String> responseInfo) {
                    Log.i("cdy", "预约=" + responseInfo.result);
                    try {
                        // Only a ShowMsg result equal to "1" closes the right dialog, and any
                        // other value leaves it open. A JSONException shows the booking-failed
                        // toast instead.
                        if (JsonUtils.ShowMsg(CommodityDetailsActivity2.this, responseInfo.result).equals("1")) {
                            CommodityDetailsActivity2.this.Right_dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        WindowUtil.showToast(CommodityDetailsActivity2.this, "预约失败");
                    }
                }

                @Override
                public void failure(final HttpException exception, final String error) {
                    WindowUtil.showToast(CommodityDetailsActivity2.this, "预约失败");
                    Log.i("cdy", "预约=" + error + "->" + exception.getMessage());
                }
            });
        }
    }
}
