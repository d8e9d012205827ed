/*
 * Robolectric tests drive the logged-in user's my-tab screens (cart, checkout, orders, reviews,
 * after-sales, bookings, favourites, designs, help, update check, logout, settings, share) against
 * the harness's stub server. Tests seed records into the server's tables with server.record, open
 * a screen by clicking a row of MyFragment in MainActivity, then tap views and check both what is
 * shown and what the server stored. Orders are placed by posting the JSON the app sends to
 * create_order and then moved to other states by editing the stored records, so a test reaches any
 * order state without the shop's own screens. Pull-to-refresh lists put a header row at adapter
 * position 0, so row, count, titles and the item clicks at position 1 all shift by one.
 */
package com.zenrotor.zenrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrotor.zenrotor.domain.json.OrderManageBean;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.ui.LoginActivity;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.main.activity.BrowserActivity;
import com.zenrotor.zenrotor.ui.my.activity.*;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;

/** Orders, reviews, after-sales, cart and checkout, the user's lists, more and settings. */
public class OrdersTest extends AppHarness {

    @Test
    public void cartTicksKeepARunningTotalAndCheckOutTheTickedGoods() throws Exception {
        server.record("shopcart", "1", json("good_id", "1", "good_num", "2"));
        server.record("shopcart", "1", json("good_id", "2", "good_num", "1"));
        ShoppingCarActivity cart = open(logIn(), R.id.layout_car, ShoppingCarActivity.class);
        ListView list = list(cart, R.id.plv_PullListview);
        assertEquals(2, count(list));
        // The second row must have been laid out, not only created, so its title has a real
        // height.
        assertTrue(row(list, 1).findViewById(R.id.tv_Title).getHeight() > 0);
        // Checking out with nothing ticked only toasts and opens no screen.
        click(cart, R.id.btn_Enter);
        assertEquals("请选择商品", toast());
        tick(list, 0);
        assertEquals("合计: ￥6598.0", text(cart, R.id.tv_price));
        tick(list, 1);
        assertEquals("合计: ￥7878.0", text(cart, R.id.tv_price));
        assertTrue(((CheckBox) cart.findViewById(R.id.cb_CheckAll)).isChecked());
        tick(list, 0);
        assertEquals("合计: ￥1280.0", text(cart, R.id.tv_price));
        assertFalse(((CheckBox) cart.findViewById(R.id.cb_CheckAll)).isChecked());
        click(cart, R.id.btn_Enter);
        // Only the one ticked line reaches the checkout list.
        ListView goods = next(ShopCar_OrderDetailsActivity.class).findViewById(R.id.plv_PullListview);
        assertEquals(1, goods.getAdapter().getCount());
    }

    @Test
    public void theRunningTotalFollowsTheTicksWhileRowsAreRecycledAndBySelectAll() throws Exception {
        for (int id = 1; id <= 12; id++) {
            server.record("shopcart", "1", json("good_id", String.valueOf(id), "good_num", "1"));
        }
        ShoppingCarActivity cart = open(logIn(), R.id.layout_car, ShoppingCarActivity.class);
        ListView list = list(cart, R.id.plv_PullListview);
        assertEquals(10, count(list));
        tick(list, 0);
        scrollDownAndBack(list);
        assertEquals("合计: ￥3299.0", text(cart, R.id.tv_price));
        click(cart, R.id.cb_CheckAll);
        assertEquals("合计: ￥28547.0", text(cart, R.id.tv_price));
        scrollDownAndBack(list);
        assertEquals("合计: ￥28547.0", text(cart, R.id.tv_price));
        click(cart, R.id.cb_CheckAll);
        assertEquals("合计: ￥0.0", text(cart, R.id.tv_price));
    }

    @Test
    public void cartQuantitiesChangeButNeverBelowOneAndTickedLinesAreDeleted() throws Exception {
        // sofa is the stored record itself, so the checks on it below see what the server wrote
        // for goods 1's line.
        JSONObject sofa = server.record("shopcart", "1", json("good_id", "1", "good_num", "1"));
        server.record("shopcart", "1", json("good_id", "2", "good_num", "3"));
        ShoppingCarActivity cart = open(logIn(), R.id.layout_car, ShoppingCarActivity.class);
        click(cart, R.id.btn_right);
        EditShoppingCarActivity edit = next(EditShoppingCarActivity.class);
        ListView list = list(edit, R.id.plv_PullListview_EditShopping);
        // Add raises the row, the stored record and the cart screen still open underneath, all to
        // 2.
        tap(row(list, 0), R.id.btn_Add);
        assertEquals("2", text(row(list, 0), R.id.tv_num));
        assertEquals("2", sofa.getString("good_num"));
        assertEquals("￥ 3299.00  X2", text(row(list(cart, R.id.plv_PullListview), 0), R.id.tv_priceANDnum));
        // Minus twice from 2: the first tap reaches 1, the second is held at 1.
        tap(row(list, 0), R.id.btn_jian);
        tap(row(list, 0), R.id.btn_jian);
        assertEquals("1", text(row(list, 0), R.id.tv_num));
        assertEquals("1", sofa.getString("good_num"));

        // On the edit screen the right button deletes; with nothing ticked it only toasts.
        click(edit, R.id.btn_right);
        assertEquals("请选择商品", toast());
        ((CheckBox) row(list, 1).findViewById(R.id.cb_checkbox)).setChecked(true);
        click(edit, R.id.btn_right);
        // The delete waits for the confirmation dialog; idle lets the server reply and the toast
        // arrive before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_OK).performClick();
        idle();
        assertEquals("删除成功", toast());
        // Only goods 1's line remains, on the server, in the edit list and in the cart behind it.
        assertEquals(1, server.records("shopcart").size());
        assertEquals(1, count(list));
        assertEquals(1, count(list(cart, R.id.plv_PullListview)));
    }

    @Test
    public void aQuantityChangeSendsTheCartLineInUtf8() throws Exception {
        server.record("shopcart", "1", json("good_id", "1", "good_num", "1"));
        List<String> titles = new ArrayList<String>();
        // The handler takes over the update endpoint and records each request's title as the
        // server decoded it from the body, replying with success so the app carries on. A list
        // holding just the one expected title shows it arrived intact and only once.
        server.on("api/user/updates", request -> {
            titles.add(request.json().getString("title"));
            return Reply.ok("修改成功", "");
        });
        click(open(logIn(), R.id.layout_car, ShoppingCarActivity.class), R.id.btn_right);
        tap(row(list(next(EditShoppingCarActivity.class), R.id.plv_PullListview_EditShopping), 0), R.id.btn_Add);
        assertEquals(Arrays.asList("北欧布艺三人沙发"), titles);
    }

    @Test
    public void anOrderFromTheCartGoesToTheDefaultAddressAndLeavesTheCart() throws Exception {
        // The default address is stored before checkout opens, since the checkout screen fills it
        // in when it starts.
        address();
        server.record("shopcart", "1", json("good_id", "1", "good_num", "2"));
        server.record("shopcart", "1", json("good_id", "2", "good_num", "1"));
        ShoppingCarActivity cart = open(logIn(), R.id.layout_car, ShoppingCarActivity.class);
        tick(list(cart, R.id.plv_PullListview), 0);
        click(cart, R.id.btn_Enter);
        ShopCar_OrderDetailsActivity checkout = next(ShopCar_OrderDetailsActivity.class);
        assertEquals("广东省广州市天河区体育西路1号", text(checkout, R.id.tv_address));
        // The first submit has no payment chosen and is refused.
        click(checkout, R.id.btn_Enter);
        assertEquals("请选择支付方式", toast());
        // Item 1 is payment on delivery, stored as express_type 2.
        pay(checkout, 1);
        type(checkout, R.id.tv_LeaveMessage, "周末送货");
        click(checkout, R.id.btn_Enter);
        assertEquals("下单成功", toast());
        assertTrue(checkout.isFinishing());
        // The order joins province, city and district names with the street into one address,
        // keeps the message, and totals 6598.00 for two of goods 1. Its cart line is removed while
        // goods 2's stays, on the server and on the still-open cart screen.
        JSONObject order = server.records("order").get(0);
        assertEquals("小明 13800138000 广东省广州市天河区体育西路1号 周末送货 2 6598.00",
                fields(order, "username", "mobile", "address", "message", "express_type", "total_price"));
        assertEquals("2", server.records("shopcart").get(0).getString("good_id"));
        assertEquals(1, count(list(cart, R.id.plv_PullListview)));
    }

    @Test
    public void buyNowOrdersOneOfTheGoodsAndLeavesTheCartAlone() throws Exception {
        address();
        // Goods 3 sits in the cart but is bought from its product page instead.
        server.record("shopcart", "1", json("good_id", "3", "good_num", "1"));
        CommodityDetailsActivity product = product(logIn(), "3");
        click(product, R.id.btn_Buy);
        ShopCar_OrderDetailsActivity checkout = next(ShopCar_OrderDetailsActivity.class);
        // Item 0 is online payment: the order gets express_type 1 and payment 0, and 6880.00 for
        // one of goods 3.
        pay(checkout, 0);
        click(checkout, R.id.btn_Enter);
        assertEquals("1 6880.00 0", fields(server.records("order").get(0), "express_type", "total_price", "payment"));
        // A buy-now order leaves the cart record in place.
        assertEquals(1, server.records("shopcart").size());
    }

    @Test
    public void anOrderNeedsAnAddressAndPayment() throws Exception {
        // No address is stored in this test. The app refuses before sending; a direct post without
        // an address field is also refused by the server with status 0, so neither path stores an
        // order.
        server.record("shopcart", "1", json("good_id", "1", "good_num", "1"));
        ShoppingCarActivity cart = open(logIn(), R.id.layout_car, ShoppingCarActivity.class);
        tick(list(cart, R.id.plv_PullListview), 0);
        click(cart, R.id.btn_Enter);
        ShopCar_OrderDetailsActivity checkout = next(ShopCar_OrderDetailsActivity.class);
        pay(checkout, 0);
        click(checkout, R.id.btn_Enter);
        assertEquals("请输入收货地址", toast());
        JSONObject goods = json("good_id", "1", "good_num", "1");
        JSONObject refused = post("api/goods/create_order&uid=1", json("username", "小明", "mobile", "13800138000",
                "express_type", "1").fluentPut("goods", Arrays.asList(goods)));
        assertEquals("0 请填写收货人、电话和地址", refused.getString("status") + " " + refused.getString("msg"));
        assertTrue(server.records("order").isEmpty());
    }

    @Test
    public void ordersAreListedByTheirFourTabsAndOpenTheirDetails() throws Exception {
        // Four orders in four states: goods 1 online and unpaid, goods 2 on delivery and not
        // shipped, goods 3 with express 1, goods 4 with express 2 and status 2. The loop checks
        // that each tab lists exactly one of them, in that order.
        String unpaid = order("1", "1");
        String toShip = order("2", "2");
        set(order("3", "2"), "express", "1");
        set(order("4", "2"), "express", "2", "status", "2");
        OrderManageActivity orders = open(logIn(), R.id.layout_order, OrderManageActivity.class);
        String[] shown = {"北欧布艺三人沙发", "实木茶几", "真皮转角沙发", "现代简约电视柜"};
        for (int tab = 0; tab < 4; tab++) {
            tab(orders, tab);
            assertEquals(Arrays.asList(shown[tab]), titles(orders, tab));
        }

        // The details screen receives the id that create_order returned, as its "id" extra.
        OrderDetailsActivity details = details(orders, 0);
        assertEquals(unpaid, details.getIntent().getStringExtra("id"));
        assertEquals("小明  13800138000 广东省广州市天河区体育西路1号 合计: ￥3299.00 在线支付",
                text(details, R.id.tv_nameANDphotonum) + " " + text(details, R.id.tv_address) + " "
                        + text(details, R.id.tv_price) + " " + text(details, R.id.tv_status));
        assertEquals(toShip, details(orders, 1).getIntent().getStringExtra("id"));
        // The last tab's order shows the received status.
        assertEquals("已收货", text(details(orders, 3), R.id.tv_status));
    }

    @Test
    public void anOrderTabStillListsItsOrdersAfterTheScreenIsRecreated() throws Exception {
        // The orders screen is rebuilt from the intent the my-tab click started, then recreated as
        // on a configuration change. The third tab's fragment, taken from the fragment manager,
        // must still list goods 3's order afterwards.
        order("1", "1");
        set(order("3", "2"), "express", "1");
        fragment(logIn(), MyFragment.class).getView().findViewById(R.id.layout_order).performClick();
        ActivityController<OrderManageActivity> screen =
                Robolectric.buildActivity(OrderManageActivity.class, started()).setup().recreate();
        idle();
        tab(screen.get(), 2);
        ListView list = list(screen.get().getSupportFragmentManager().getFragments().get(2).getView(), R.id.plv_PullListview);
        assertEquals(1, count(list));
        // Adapter position 1 is the first item, after the pull-to-refresh header.
        assertEquals("真皮转角沙发", ((OrderManageBean) list.getAdapter().getItem(1)).getTitle());
        // Ending the lifecycle releases the screen built outside the app's own navigation.
        screen.pause().stop().destroy();
    }

    @Test
    public void anOrderWithoutACoverShowsNoPictureOfAnotherInARecycledRow() throws Exception {
        // Two unpaid orders share one list. Emptying the first order's cover array and binding it
        // again into a row must give the default drawable rather than leave an image bound for the
        // other order.
        order("1", "1");
        order("3", "1");
        OrderManageActivity orders = open(logIn(), R.id.layout_order, OrderManageActivity.class);
        ListView unpaid = tabList(orders, 0);
        ((OrderManageBean) adapter(unpaid).getItem(1)).setCover(new String[0]);
        assertEquals(R.drawable.icon_default, picture(rebind(unpaid, 0, 1), R.id.iv_Head));
    }

    @Test
    public void aBoughtProductIsRatedWithStarsTextAnonymityAndAPhoto() throws Exception {
        // Goods 2's delivered order, with its first line reviewed. Star child 2 is the third star,
        // giving level 3, and the anonymous box gives is_anonymous 1.
        OrderDetailsActivity details = receivedOrder(logIn(), "2");
        tap(row(list(details, R.id.plv_PullListview), 0), R.id.btn_PinJia);
        PinJiaActivity rate = next(PinJiaActivity.class);
        ((ViewGroup) rate.findViewById(R.id.Layout_start)).getChildAt(2).performClick();
        type(rate, R.id.et_PinJia, "做工扎实，颜色好看");
        ((CheckBox) rate.findViewById(R.id.cb_N_Name_PinJia)).setChecked(true);
        click(rate, R.id.tv_Photo);
        // Photo dialog item 1 starts an activity for result. External storage is mounted before
        // the answer is delivered, and the answer carries an 8×8 bitmap under "data".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(rate).receiveResult(shadowOf(rate).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals(View.VISIBLE, rate.findViewById(R.id.iv_photo).getVisibility());
        click(rate, R.id.Bt_Submit);
        assertEquals("评价成功", toast());
        assertTrue(rate.isFinishing());
        JSONObject review = server.records("comment").get(0);
        assertEquals("2 3 1 做工扎实，颜色好看", fields(review, "good_id", "level", "is_anonymous", "content"));
        // The review points at the uploaded image record through its id in imgpic.
        assertEquals(server.records("image").get(0).getString("id"), review.getString("imgpic"));
    }

    @Test
    public void emptyReviewAndAfterSalesTextsAreRefused() throws Exception {
        // An empty review gets one toast. On after-sales an empty form and a form of only spaces
        // get two different toasts, so spaces alone count as no description. Neither table gains a
        // record.
        OrderDetailsActivity details = receivedOrder(logIn(), "2");
        tap(row(list(details, R.id.plv_PullListview), 0), R.id.btn_PinJia);
        PinJiaActivity rate = next(PinJiaActivity.class);
        click(rate, R.id.Bt_Submit);
        assertEquals("请输入评价内容", toast());
        click(details, R.id.btn_ShenQingShouHou);
        ShouHouActivity afterSale = next(ShouHouActivity.class);
        click(afterSale, R.id.Bt_Submit);
        assertEquals("您未填写任何信息", toast());
        type(afterSale, R.id.et_Message, "   ");
        click(afterSale, R.id.Bt_Submit);
        assertEquals("请描述您遇到的问题", toast());
        assertTrue(server.records("comment").isEmpty() && server.records("after_sale").isEmpty());
    }

    @Test
    public void afterSalesAreAppliedForThenListedAndOpened() throws Exception {
        MainActivity main = logIn();
        // Goods 5's delivered order is the one the after-sales request is made for.
        click(receivedOrder(main, "5"), R.id.btn_ShenQingShouHou);
        ShouHouActivity afterSale = next(ShouHouActivity.class);
        type(afterSale, R.id.et_Message, "床头板有划痕");
        click(afterSale, R.id.Bt_Submit);
        assertEquals("提交成功", toast());
        assertTrue(afterSale.isFinishing());

        // The after-sales list shows the goods title; item position 1 opens the first record,
        // whose details pair that title with the typed problem.
        MyAfterSalesActivity records = open(main, R.id.layout_after_sale, MyAfterSalesActivity.class);
        ListView list = list(records, R.id.pull_listview);
        assertEquals("橡木双人床", text(row(list, 0), R.id.tv_content));
        shadowOf(list).performItemClick(1);
        AfterSalesDetailsActivity detail = next(AfterSalesDetailsActivity.class);
        assertEquals("橡木双人床 床头板有划痕", text(detail, R.id.tv_Title_aftersalesdetails) + " "
                + text(detail, R.id.tv_need_aftersalesdetails));
    }

    @Test
    public void designRequestsAreListedAndOneOpens() throws Exception {
        // One design request is listed by its requirement text and opens with name, phone and
        // requirement.
        server.record("design", "1", json("name", "李女士", "mobile", "13900001111", "remand", "三居室北欧风格", "area", "98"));
        MyProjectActivity designs = open(logIn(), R.id.layout_project, MyProjectActivity.class);
        ListView list = list(designs, R.id.pull_listview);
        assertEquals("三居室北欧风格", text(row(list, 0), R.id.tv_content));
        shadowOf(list).performItemClick(1);
        MyProjectDetailActivity detail = next(MyProjectDetailActivity.class);
        assertEquals("李女士 13900001111 三居室北欧风格", text(detail, R.id.tv_name) + " " + text(detail, R.id.tv_phone)
                + " " + text(detail, R.id.tv_need));
    }

    @Test
    public void bookingsAreListedAndOpenTheirGoods() throws Exception {
        // A booking row opens the product page with the goods id under
        // CommodityDetailsActivity.GID.
        server.record("goods_book", "1", json("good_id", "7", "good_num", "1"));
        AppointmentActivity bookings = open(logIn(), R.id.layout_appointment, AppointmentActivity.class);
        ListView list = list(bookings, R.id.pull_listview);
        assertEquals("四门衣柜", text(row(list, 0), R.id.tv_title));
        shadowOf(list).performItemClick(1);
        assertEquals("7", next(CommodityDetailsActivity.class).getIntent().getStringExtra(CommodityDetailsActivity.GID));
    }

    @Test
    public void favouritesAreListedAndOpenTheirGoods() throws Exception {
        // Only the type 1 record is listed as a favourite; the type 2 one for goods 8 is left out.
        server.record("user_data", "1", json("good_id", "9", "type", "1"));
        server.record("user_data", "1", json("good_id", "8", "type", "2"));
        MyCollectActivity favourites = open(logIn(), R.id.layout_collect, MyCollectActivity.class);
        ListView list = list(favourites, R.id.plv_PullListview_MyCollect);
        assertEquals(1, count(list));
        assertEquals("岩板餐桌", text(row(list, 0), R.id.tv_Title_MyCollent));
        shadowOf(list).performItemClick(1);
        assertEquals("岩板餐桌", text(next(CommodityDetailsActivity.class), R.id.tv_title_CommodityDetails));
    }

    @Test
    public void allReviewsOfAProductArePagedNewestFirst() throws Exception {
        // Twelve reviews of goods 6, all by author 1. The first page holds ten with the last one
        // added on top, its author shown by name; the pull with true brings the other two.
        for (int i = 1; i <= 12; i++) {
            server.record("comment", "1", json("good_id", "6", "content", "评价" + i, "level", "4", "is_anonymous", "0", "author", "1"));
        }
        CommodityDetailsActivity product = product(logIn(), "6");
        product.findViewById(R.id.layout_PinJia).performClick();
        idle();
        CommentListActivity reviews = next(CommentListActivity.class);
        ListView list = list(reviews, R.id.pull_listview);
        assertEquals(10, count(list));
        assertEquals("评价12 小明", text(row(list, 0), R.id.tv_Title) + " "
                + text(row(list, 0), R.id.tv_Name_pingjia_item));
        pull(reviews.findViewById(R.id.pull_listview), true);
        assertEquals(12, count(list));
    }

    @Test
    public void reviewsOpenedWithoutAProductSayNoGidAndIgnoreAPull() {
        logIn();
        // Started with no intent extras, so there is no goods id: the screen toasts, and a pull
        // neither loads anything nor closes it.
        CommentListActivity reviews = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        idle();
        assertEquals("没有找到gid", toast());
        pull(reviews.findViewById(R.id.pull_listview), false);
        assertFalse(reviews.isFinishing());
    }

    @Test
    public void moreLeadsToHelpArticlesOpenedInTheBrowser() {
        // Help lists three articles. Position 2 is the second, since position 0 is the header, and
        // it opens the browser with its title and a help URL built from the server base.
        MoreActivity more = more(logIn());
        click(more, R.id.layout_help);
        HelpCenterActivity help = next(HelpCenterActivity.class);
        ListView list = list(help, R.id.pull_listview);
        assertEquals(3, count(list));
        shadowOf(list).performItemClick(2);
        Intent browser = started();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("配送与安装说明 " + server.base() + "web/help/2", browser.getStringExtra(BrowserActivity.TITLE)
                + " " + browser.getStringExtra(BrowserActivity.URL));
    }

    @Test
    public void anUpdateCheckOffersTheNewVersionOrSaysThereIsNone() {
        // With the installed version the server offers an update in a dialog, and its negative
        // button opens the download page. Once the version name is 1.1 no update is offered: a
        // popup dims the window to alpha 0.8, and its ok view restores 1.
        MainActivity main = logIn();
        MoreActivity more = more(main);
        click(more, R.id.layout_check_update);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检查到新版本，是否更新？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Uri.parse(server.base() + "web/help/download"), started().getData());
        more.finish();

        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
        more = more(main);
        click(more, R.id.layout_check_update);
        assertEquals(0.8f, more.getWindow().getAttributes().alpha, 0);
        // The popup is not a dialog, so its view is found among the window manager's views by
        // having an ok view.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(more.getWindowManager())).getViews()) {
            if (view.findViewById(R.id.tv_ok) != null) {
                view.findViewById(R.id.tv_ok).performClick();
            }
        }
        assertEquals(1f, more.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void afterALogoutMoreHasNoLogoutButton() {
        // Logout is confirmed with the neutral button and leads to the login screen; backing out
        // returns to the main screen, whose More screen now hides the logout button.
        click(more(logIn()), R.id.btn_finish);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        click(next(LoginActivity.class), R.id.ibtn_back);
        assertEquals(View.GONE, more(next(MainActivity.class)).findViewById(R.id.btn_finish).getVisibility());
    }

    @Test
    public void settingsAreKeptAndSetTheBrightnessAndClearTheImageCache() {
        // The update switch starts off. Progress 51 sets window brightness to 0.2, which is
        // 51/255, and writes 51 to the system setting. Opening settings again after a fresh login
        // shows the switch still on and the progress kept.
        click(more(logIn()), R.id.layout_set);
        SettingActivity settings = next(SettingActivity.class);
        assertFalse(((ToggleButton) settings.findViewById(R.id.tb_update)).isChecked());
        click(settings, R.id.tb_update);
        // The brightness controls appear only after this toggle.
        click(settings, R.id.tb_set_intensity);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_set_intensity).getVisibility());
        SeekBar brightness = settings.findViewById(R.id.progress);
        // Tracking starts first, as a finger drag does, before the progress changes.
        shadowOf(brightness).getOnSeekBarChangeListener().onStartTrackingTouch(brightness);
        brightness.setProgress(51);
        assertEquals(0.2f, settings.getWindow().getAttributes().screenBrightness, 0.001);
        assertEquals(51, Settings.System.getInt(settings.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        click(settings, R.id.layout_clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("已清理图片缓存", toast());

        click(more(logIn()), R.id.layout_set);
        settings = next(SettingActivity.class);
        assertTrue(((ToggleButton) settings.findViewById(R.id.tb_update)).isChecked());
        assertEquals(51, ((SeekBar) settings.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void shareHistoryOpensEmpty() {
        // The share history opens with its title and no items.
        ShareActivity share = open(logIn(), R.id.layout_share, ShareActivity.class);
        assertEquals("分享记录", text(share, R.id.tv_title));
        assertEquals(0, count(list(share, R.id.plv_PullListview_Share)));
    }

    // ---- helpers ----

    /** User 1's delivery address in Guangzhou, the default as the first one. */
    private static void address() throws Exception {
        // is_default 1 is what lets checkout pick this address. The province, city and district
        // codes come with display names, which checkout joins with the street.
        server.record("user_address", "1", json("username", "小明", "mobile", "13800138000", "address", "体育西路1号", "postid", "510000",
                "province", "1", "city", "11", "district", "111", "province_", "广东省", "city_", "广州市",
                "district_", "天河区", "is_default", "1"));
    }

    /** Places an order of one of the goods as the app does; express_type 1 pays online, 2 on delivery. */
    private static String order(String goodsId, String expressType) throws Exception {
        // The body mirrors the app's create_order request with one goods line of quantity 1; the
        // reply's data field is the new order id, used by set and by the details screen.
        JSONObject posted = json("username", "小明", "mobile", "13800138000", "address", "广东省广州市天河区体育西路1号",
                "is_anonymous", "0", "express_type", expressType);
        posted.put("goods", Arrays.asList(json("good_id", goodsId, "good_num", "1")));
        return post("api/goods/create_order&uid=1", posted).getString("data");
    }

    /** What the shop's back office does to an order: mark it paid, shipped, received. */
    private static void set(String orderId, String... fieldsAndValues) throws Exception {
        // Edits stored records in place by id: every match is changed and an unknown id changes
        // nothing. The app sees the new fields on its next fetch.
        for (JSONObject order : server.records("order")) {
            if (order.getString("id").equals(orderId)) {
                order.putAll(json(fieldsAndValues));
            }
        }
    }

    /**
     * setDoOutput makes this a POST whose body is written as UTF-8 JSON. Reading the input stream
     * sends it and waits for the reply, parsed as one JSON object; a refusal like status 0 arrives
     * in that body.
     */
    private static JSONObject post(String path, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(server.base() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        return JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Picks the payment on the checkout screen: 0 online, 1 on delivery. */
    private static void pay(ShopCar_OrderDetailsActivity checkout, int which) {
        // Opens the payment dialog and picks an item; idle lets the choice reach the screen.
        click(checkout, R.id.layout_ZhiFuFangshi);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    /** The product page of goods, reached as a favourite of the my tab. */
    private CommodityDetailsActivity product(MainActivity main, String goodsId) throws Exception {
        // Adds a type 1 favourite record so the page can be reached, and any test counting
        // favourites or user_data records sees it too. Position 1 is the first favourite.
        server.record("user_data", "1", json("good_id", goodsId, "type", "1"));
        MyCollectActivity favourites = open(main, R.id.layout_collect, MyCollectActivity.class);
        shadowOf(list(favourites, R.id.plv_PullListview_MyCollect)).performItemClick(1);
        return next(CommodityDetailsActivity.class);
    }

    private MoreActivity more(MainActivity main) {
        // More is opened from a button in the my tab's fragment.
        return open(main, R.id.btn_more, MoreActivity.class);
    }

    /** Taps an order tab. */
    private static void tab(OrderManageActivity orders, int tab) {
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tab_TabPageIndicator)).getChildAt(0)).getChildAt(tab).performClick();
        // The indicator's first child holds one view per tab, clicked by index; idle lets the
        // tab's list load.
        idle();
    }

    private static ListView tabList(OrderManageActivity orders, int tab) {
        // The fragment comes from the pager adapter's getItem for the tab, and its view holds the
        // pull list.
        ViewPager pager = orders.findViewById(R.id.vp_ViewPager);
        return list(((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView(), R.id.plv_PullListview);
    }

    /** The titles of the goods a tab lists. */
    private static List<String> titles(OrderManageActivity orders, int tab) {
        // Items are read at i + 1 to skip the header; count already leaves header and footer out.
        ListView list = tabList(orders, tab);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < count(list); i++) {
            titles.add(((OrderManageBean) list.getAdapter().getItem(i + 1)).getTitle());
        }
        return titles;
    }

    /** Taps the first order of a tab and brings up its details. */
    private OrderDetailsActivity details(OrderManageActivity orders, int tab) {
        // Position 1 is the first order of the tab.
        shadowOf(tabList(orders, tab)).performItemClick(1);
        return next(OrderDetailsActivity.class);
    }

    /** A delivered order for one of the goods, opened from the orders' last tab. */
    private OrderDetailsActivity receivedOrder(MainActivity main, String goodsId) throws Exception {
        set(order(goodsId, "2"), "express", "2", "status", "2");
        // express_type 2 with express 2 and status 2 is the state the fourth tab lists.
        OrderManageActivity orders = open(main, R.id.layout_order, OrderManageActivity.class);
        tab(orders, 3);
        return details(orders, 3);
    }

    private static JSONObject json(String... keysAndValues) {
        // JSONObject(true) keeps keys in insertion order. Arguments alternate key and value; an
        // odd count throws at i + 1.
        JSONObject json = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return json;
    }

    /** Taps a row of the my tab and brings up the screen it opens. */
    private <T extends Activity> T open(MainActivity main, int id, Class<T> type) {
        // Clicks the row in every MyFragment found; idle lets the started activity come up before
        // next returns it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                fragment.getView().findViewById(id).performClick();
            }
        }
        idle();
        return next(type);
    }

    private static ListView list(Activity activity, int id) {
        // Searches the whole window, so lists inside fragments are found too.
        return list(activity.getWindow().getDecorView(), id);
    }

    private static ListView list(View parent, int id) {
        // The wrapper's inner ListView is the one that carries the header and footer rows.
        return ((PullToRefreshListView) parent.findViewById(id)).getRefreshableView();
    }

    /** The items of a pull-to-refresh list, without its header and footer rows. */
    private static int count(ListView list) {
        // Example: ten items plus one header and one footer give 12 − 1 − 1 = 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of item i of a pull-to-refresh list (its header row comes first). */
    private static View row(ListView list, int i) {
        // Children are indexed from the first visible position. With nothing scrolled, item 0 is
        // child 1; if the first visible position were 3, item 5 would be child 3.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    /** Scrolls a list by a screenful down and back up, as a finger does: rows leaving it are recycled. */
    private static void scrollDownAndBack(ListView list) {
        // scrollListBy moves by pixels, so one list height pushes every visible row off and back.
        list.scrollListBy(list.getHeight());
        idle();
        list.scrollListBy(-list.getHeight());
        idle();
    }

    private static void tick(ListView list, int i) {
        // Each row's selector box toggles that line's tick.
        tap(row(list, i), R.id.cb_selector);
    }

    private static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        // idle after the click lets posted work and server replies finish before the caller
        // checks.
        idle();
    }

    /** The values of a record's fields, joined by spaces. */
    private static String fields(JSONObject record, String... keys) {
        // Each key's value in the given order, so the caller compares all fields in one string.
        List<String> values = new ArrayList<String>();
        for (String key : keys) {
            values.add(record.getString(key));
        }
        return String.join(" ", values);
    }
}
