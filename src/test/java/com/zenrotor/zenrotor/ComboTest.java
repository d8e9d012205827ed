/*
 * Walks the shopping screens of the combo and near tabs through AppHarness: logging in, tapping
 * tabs, categories, rows and menu entries, pulling lists, and checking the texts each adapter
 * draws, the intents started, the toasts and the records the server replacement keeps. The helpers
 * at the end share the common routes: openCategory and openDetails reach the goods list and a
 * goods page, menu drives the title bar dialog, pickArea answers the region picker, and locate
 * gives the device a position near the Tianhe store so stores can be ordered by distance. Failure
 * cases route requests with server.on to HTTP 500 or 404 answers.
 */
package com.zenrotor.zenrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrotor.zenrotor.adapter.DynamicLoadFragmentAdapter;
import com.zenrotor.zenrotor.domain.json.GoodsBean;
import com.zenrotor.zenrotor.domain.json.NearBean;
import com.zenrotor.zenrotor.domain.json.Product;
import com.zenrotor.zenrotor.domain.json.User;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.combo.ComboFragment;
import com.zenrotor.zenrotor.ui.combo.activity.ComboInfoActivity;
import com.zenrotor.zenrotor.ui.combo.activity.SearchActivity;
import com.zenrotor.zenrotor.ui.main.activity.BrowserActivity;
import com.zenrotor.zenrotor.ui.my.activity.CommentListActivity;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity;
import com.zenrotor.zenrotor.ui.my.activity.CommodityDetailsActivity2;
import com.zenrotor.zenrotor.ui.my.activity.SelectAdressActivity;
import com.zenrotor.zenrotor.ui.my.activity.ShoppingCarActivity;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;
import com.zenrotor.zenrotor.ui.near.activity.NearStoreInfoActivity;
import com.zenrotor.zenrotor.ui.near.fragment.NearFragment;
import com.zenrotor.zenrotor.utils.PreferenceUtils;

/** The combo and near tabs, the product pages. */
public class ComboTest extends AppHarness {

    @Test
    public void comboTabShowsTheCategoriesAndDialsTheHotline() {
        MainActivity main = logIn();
        click(main, R.id.radiobutton3);
        View combo = fragment(main, ComboFragment.class).getView();
        // names reads each row's tv_name through the adapter, so this checks the data rows rather
        // than what is on screen.
        assertEquals(Arrays.asList("全屋套餐", "客餐厅套餐", "卧室书房套餐"), names(combo.findViewById(R.id.lv_classify)));
        TextView hotline = combo.findViewById(R.id.tv_phone);
        assertEquals("400-800-1234", hotline.getText().toString());
        // The hotline tap opens the dialler with a tel: URI built from the shown number; started()
        // only reads that intent.
        hotline.performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void aComboPagePastTheCategoriesSaysThereIsNone() throws Exception {
        MainActivity main = logIn();
        click(main, R.id.radiobutton3);
        // The adapter is private to ComboFragment and is read by reflection; asking for page 3,
        // one past the three categories above, shows a progress dialog whose message says there is
        // no page.
        Field pages = ComboFragment.class.getDeclaredField("loadFragmentAdapter");
        pages.setAccessible(true);
        ((DynamicLoadFragmentAdapter) pages.get(fragment(main, ComboFragment.class))).loadFragment(3);
        assertEquals("没有界面可以展示", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void theFirstCategorysGroupsOpenTheirGoods() {
        MainActivity main = logIn();
        click(main, R.id.radiobutton3);
        GridView groups = fragment(main, ComboFragment.class).getView().findViewById(R.id.gv_content);
        assertEquals(Arrays.asList("客厅家具", "卧室家具", "餐厅家具", "书房家具"), names(groups));
        // Position 2 is the third group, 餐厅家具, whose group id 13 is passed on; its goods list
        // holds the three dining pieces.
        tap(groups, 2);
        ComboInfoActivity screen = next(ComboInfoActivity.class);
        assertEquals("13", screen.getIntent().getStringExtra("group_id"));
        assertEquals(Arrays.asList("岩板餐桌", "餐椅（两把）", "餐边柜"), names(pullList(screen, R.id.lv_listview)));
    }

    @Test
    public void aCategorysGoodsPageSortAndSwitchToAGrid() {
        ComboInfoActivity screen = openCategory(logIn(), 0);
        PullToRefreshListView list = screen.findViewById(R.id.lv_listview);
        ListView rows = list.getRefreshableView();
        // The first page shows ten goods; pulling up at the end loads the remaining two, and a
        // further pull finds none, so the count stays at 12.
        assertEquals(10, names(rows).size());
        pull(list, true);
        assertEquals(12, names(rows).size());
        pull(list, true);
        assertEquals(12, names(rows).size());

        // Each sort label toggles: the first price tap puts 床头柜 at ￥499.00 first and the second
        // puts 真皮转角沙发 first; sales toggles the same way, and default brings back the order first
        // shown.
        click(screen, R.id.tv_price);
        assertEquals("床头柜", names(rows).get(0));
        assertEquals("￥499.00", texts(rows, R.id.tv_price).get(0));
        click(screen, R.id.tv_price);
        assertEquals("真皮转角沙发", names(rows).get(0));
        click(screen, R.id.tv_sales);
        assertEquals("餐边柜", names(rows).get(0));
        click(screen, R.id.tv_sales);
        assertEquals("床头柜", names(rows).get(0));
        click(screen, R.id.tv_default);
        assertEquals("北欧布艺三人沙发", names(rows).get(0));

        // btn_sort swaps the list for a grid, which loads its own first page of ten and pages to
        // twelve the same way.
        click(screen, R.id.btn_sort);
        PullToRefreshGridView grid = screen.findViewById(R.id.gv_gridview);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(10, names(grid.getRefreshableView()).size());
        pull(grid, true);
        assertEquals(12, names(grid.getRefreshableView()).size());
        // Item 11, the twelfth good, carries gid 12; tap adds a header count only for list views,
        // so grid positions are data positions.
        tap(grid.getRefreshableView(), 11);
        assertEquals("12", started().getStringExtra(CommodityDetailsActivity.GID));
        click(screen, R.id.btn_sort);
        // Back in the list, row 2 opens the details of gid 3.
        tap(rows, 2);
        assertEquals("3", next(CommodityDetailsActivity.class).getIntent().getStringExtra(CommodityDetailsActivity.GID));
        ((Product) adapter(grid.getRefreshableView()).getItem(1)).setCover(null);
        assertEquals(R.drawable.icon_default, picture(rebind(grid.getRefreshableView(), 0, 1), R.id.iv_image));
    }

    @Test
    public void theFilterDrawerNarrowsTheGoodsToThePickedValues() {
        ComboInfoActivity screen = openCategory(logIn(), 0);
        // tv_filter opens the filter drawer, whose list shows the same four groups as the category
        // grid.
        click(screen, R.id.tv_filter);
        ListView groups = pullList(screen, R.id.pull_listview);
        assertEquals(Arrays.asList("客厅家具", "卧室家具", "餐厅家具", "书房家具"), names(groups));
        // Tapping a group fills the values list held by the static
        // ComboInfoActivity.brandFragment; picking value 3 writes 实木 into that group's row.
        tap(groups, 0);
        ListView values = ComboInfoActivity.brandFragment.getView().findViewById(R.id.lv_listview);
        assertEquals(Arrays.asList("全部", "布艺", "真皮", "实木"), names(values));
        tap(values, 3);
        assertEquals("实木", texts(groups, R.id.tv_brand).get(0));
        // Group 1 gets value 1, 布艺; btn_ok applies both picks and the goods list is left with five
        // goods.
        tap(groups, 1);
        tap(values, 1);
        click(screen, R.id.btn_ok);
        assertEquals(Arrays.asList("实木茶几", "现代简约电视柜", "橡木双人床", "四门衣柜", "床头柜"), names(pullList(screen, R.id.lv_listview)));
    }

    @Test
    public void searchByAHotKeywordOrTypedWordsAndOpenAResult() {
        SearchActivity search = openSearch();
        GridView hot = search.findViewById(R.id.gv_content);
        assertEquals(Arrays.asList("沙发", "床", "餐桌", "衣柜", "实木"), names(hot));
        // Tapping a hot keyword copies it into the search field, hides the keyword grid and lists
        // the two sofas.
        tap(hot, 0);
        ListView results = pullList(search, R.id.lv_listview);
        assertEquals("沙发", text(search, R.id.et_search));
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals(Arrays.asList("北欧布艺三人沙发", "真皮转角沙发"), names(results));
        // The back button first returns from the results to the keyword grid instead of finishing
        // the screen.
        click(search, R.id.btn_back);
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertFalse(search.isFinishing());

        // tv_filter runs the search for the typed word; the result at position 1, 乳胶床垫, has gid 6.
        type(search, R.id.et_search, "床");
        click(search, R.id.tv_filter);
        assertEquals(Arrays.asList("橡木双人床", "乳胶床垫", "床头柜"), names(results));
        tap(results, 1);
        assertEquals("6", next(CommodityDetailsActivity.class).getIntent().getStringExtra(CommodityDetailsActivity.GID));
    }

    @Test
    public void nearTabListsStoresByDistanceFromTheDeviceAndOpensOne() {
        MainActivity main = logIn();
        // The position is set before the near tab is opened.
        locate(23.13, 113.33);
        click(main, R.id.radiobutton4);
        ListView stores = ((PullToRefreshListView) fragment(main, NearFragment.class).getView()
                .findViewById(R.id.pull_listview)).getRefreshableView();
        // Stores come ordered by distance from 23.13, 113.33, shown in kilometres with two
        // decimals, so the Shenzhen store comes last at 90.49KM.
        assertEquals(Arrays.asList("天河路385号", "新港中路397号", "中山五路68号", "深南大道9028号"), texts(stores, R.id.tv_address));
        assertEquals(Arrays.asList("3.22KM", "5.39KM", "6.44KM", "90.49KM"), texts(stores, R.id.tv_distance));
        // The row view's own click handler opens the store, not an item click on the list.
        row(stores, 0).performClick();
        NearStoreInfoActivity store = next(NearStoreInfoActivity.class);
        assertEquals("广东省广州市天河区天河路385号", text(store, R.id.tv_address));
        assertEquals("陈店长", text(store, R.id.tv_contact));
        assertEquals("020-87654321", text(store, R.id.tv_phone));
        // The store page loads its web content from the server replacement at web/stores/1.
        assertEquals(server.base() + "web/stores/1", shadowOf((WebView) store.findViewById(R.id.webview)).getLastLoadedUrl());
        ((NearBean) adapter(stores).getItem(1)).setCover(null);
        // The same reused-row check as for the goods grid, on the banner picture.
        assertEquals(R.drawable.icon_default, picture(rebind(stores, 0, 1), R.id.iv_banner));
    }

    @Test
    public void detailsShowTheGoodsWithReviewsAndKeepCartBookingAndFavourite() throws Exception {
        // A comment by user 1 on good 1 with level 4 is stored before the page opens, so it is
        // counted and listed under the name 小明.
        JSONObject review = new JSONObject();
        review.put("author", "1");
        review.put("good_id", "1");
        review.put("is_anonymous", "0");
        review.put("level", "4");
        review.put("content", "做工很好");
        server.record("comment", "1", review);
        CommodityDetailsActivity details = openDetails(0);
        assertEquals("北欧布艺三人沙发", text(details, R.id.tv_title_CommodityDetails));
        assertEquals("￥ 3299.00", text(details, R.id.tv_Price_CommodityDetails));
        assertEquals("(1人评价)", text(details, R.id.tv_Count_Details));
        ListView reviews = details.findViewById(R.id.lv_PinJia_ListView);
        assertEquals(Arrays.asList("小明"), texts(reviews, R.id.tv_Name_pingjia_item));
        assertEquals(Arrays.asList("做工很好"), texts(reviews, R.id.tv_Title));
        // The delivery area shown before any pick is Tianhe district of Guangzhou.
        assertEquals("广东省>广州市>天河区", text(details, R.id.tv_PSAddress));
        click(details, R.id.layout_PinJia);
        // Tapping the rating area opens the comment list for gid 1 because a comment exists.
        assertEquals("1", started().getStringExtra(CommentListActivity.GID));

        click(details, R.id.btn_AddToShopCart);
        assertEquals("加入购物车成功", toast());
        // Booking through the title bar menu closes the menu; collecting twice is refused the
        // second time and leaves the menu open.
        Dialog menu = menu(details, R.id.tv_YuYue_Right_Details);
        assertEquals("预约成功", toast());
        assertFalse(menu.isShowing());
        menu(details, R.id.tv_Collect_Right_Details);
        assertEquals("收藏成功", toast());
        menu = menu(details, R.id.tv_Collect_Right_Details);
        assertEquals("您已经收藏过了", toast());
        assertTrue(menu.isShowing());
        // Cart, booking and favourite each keep exactly one record for user 1 and good 1, so the
        // second collect added nothing.
        for (String kind : new String[] {"shopcart", "goods_book", "user_data"}) {
            List<JSONObject> kept = server.records(kind);
            assertEquals(1, kept.size());
            assertEquals("1", kept.get(0).getString("uid"));
            assertEquals("1", kept.get(0).getString("good_id"));
        }
    }

    @Test
    public void detailsShareCallServiceChangeTheAreaAndOpenCartAndOrder() {
        // Row 1 of the list is gid 2, as the GoodsBean of the Buy intent shows.
        CommodityDetailsActivity details = openDetails(1);
        click(details, R.id.tv_Share_CommodityDetails);
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.tv_weixin).performClick();
        idle();
        // No WeChat client is installed, so the share is refused with a toast.
        assertEquals("没有安装客户端", toast());

        // Customer service opens the browser titled 客服, the cart icon opens ShoppingCarActivity,
        // and Buy passes the goods as the serializable bean extra.
        click(details, R.id.ibtn_KeFu);
        assertEquals("客服", started().getStringExtra(BrowserActivity.TITLE));
        click(details, R.id.Layout_Car);
        assertEquals(ShoppingCarActivity.class.getName(), started().getComponent().getClassName());
        click(details, R.id.btn_Buy);
        assertEquals("2", ((GoodsBean) started().getSerializableExtra("bean")).getGid());

        // Picking Haizhu district updates the shown area and shrinks the nearby store list to its
        // single store.
        pickArea(details, "广东省-广州市-海珠区", "1-11-113");
        assertEquals("广东省>广州市>海珠区", text(details, R.id.tv_PSAddress));
        assertEquals(Arrays.asList("新港中路397号"), texts(details.findViewById(R.id.lv_ListView_Near), R.id.tv_address));
        // A district without a store of its own is served by the stores of its city.
        pickArea(details, "广东省-深圳市-福田区", "1-12-122");
        assertEquals(Arrays.asList("深南大道9028号"), texts(details.findViewById(R.id.lv_ListView_Near), R.id.tv_address));
        click(details, R.id.layout_PinJia);
        // This good has no comments, so the rating area only toasts.
        assertEquals("暂时没有评论", toast());
    }

    @Test
    public void aMomentsShareWhosePictureCannotBeLoadedClosesItsProgress() throws Exception {
        // Every picture request answers 404, so the moments share cannot load its picture.
        server.on("img", request -> new Reply(404, "text/plain", new byte[0]));
        CommodityDetailsActivity details = openDetails(2);
        click(details, R.id.tv_Share_CommodityDetails);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_friend).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Waits up to 100 rounds of 50 ms, five seconds, sleeping and running the main looper each
        // round, until the progress dialog has been closed.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void pullingDownReloadsAndPullingUpOpensPageTwoWithItsTabsAndActions() throws Exception {
        CommodityDetailsActivity details = openDetails(0);
        PullToRefreshListView page1 = details.findViewById(R.id.plv_PullListview_CommodityDetails);
        // A pull-down reload must leave exactly two children in layout_Circle_CommodityDetails.
        pull(page1, false);
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.layout_Circle_CommodityDetails)).getChildCount());
        // Pulling up at the end opens page two, whose pager titles its two tabs.
        pull(page1, true);
        CommodityDetailsActivity2 page2 = next(CommodityDetailsActivity2.class);
        ViewPager tabs = page2.findViewById(R.id.vp_ViewPager);
        assertEquals("产品参数", tabs.getAdapter().getPageTitle(0));
        assertEquals("图文详情", tabs.getAdapter().getPageTitle(1));
        List<String> pages = new ArrayList<String>();
        // Each tab fragment holds a web view; their loaded URLs, in fragment manager order, are
        // the params and detail pages of gid 1.
        for (Fragment fragment : page2.getSupportFragmentManager().getFragments()) {
            pages.add(shadowOf((WebView) fragment.getView().findViewById(R.id.wv_WebView_CommodityDetails)).getLastLoadedUrl());
        }
        assertEquals(Arrays.asList(server.base() + "web/goods/1/params", server.base() + "web/goods/1/detail"), pages);

        // Two cart taps on page two leave the first cart record with a quantity of 2.
        click(page2, R.id.btn_addToShopCart);
        click(page2, R.id.btn_addToShopCart);
        assertEquals("2", server.records("shopcart").get(0).getString("good_num"));
        // Page two offers the same menu, service and Buy actions as page one, all for gid 1.
        menu(page2, R.id.tv_YuYue_Right_Details);
        assertEquals("预约成功", toast());
        menu(page2, R.id.tv_Collect_Right_Details);
        assertEquals("收藏成功", toast());
        click(page2, R.id.ibtn_KeFu);
        assertEquals("客服", started().getStringExtra(BrowserActivity.TITLE));
        click(page2, R.id.btn_Buy);
        assertEquals("1", ((GoodsBean) started().getSerializableExtra("bean")).getGid());
    }

    @Test
    public void aSecondPageOpenedFromTheCartLeavesTheFirstPagesPullsWorking() {
        CommodityDetailsActivity details = openDetails(0);
        // The good is added so the cart has a row; that row's Layout_Right opens another details
        // screen, which is closed again along with the cart.
        click(details, R.id.btn_AddToShopCart);
        click(details, R.id.Layout_Car);
        ShoppingCarActivity cart = next(ShoppingCarActivity.class);
        row(((PullToRefreshListView) cart.findViewById(R.id.plv_PullListview)).getRefreshableView(), 0)
                .findViewById(R.id.Layout_Right).performClick();
        next(CommodityDetailsActivity.class).onBackPressed();
        cart.onBackPressed();
        PullToRefreshListView page1 = details.findViewById(R.id.plv_PullListview_CommodityDetails);
        // Afterwards the first screen's pull-down must stop refreshing and its pull-up must still
        // open page two.
        pull(page1, false);
        assertFalse(page1.isRefreshing());
        pull(page1, true);
        next(CommodityDetailsActivity2.class);
    }

    @Test
    public void detailsWithoutAGidOrGoodsOrBeforeTheirDataRefuseQuietly() {
        logIn();
        // A details screen without a gid extra only toasts.
        Robolectric.buildActivity(CommodityDetailsActivity.class).setup();
        idle();
        assertEquals("没有找到gid", toast());
        // Gid 999 is unknown: the title stays empty, the list pulls only from the start so page
        // two can't be reached, and Buy is refused.
        CommodityDetailsActivity unknown = Robolectric.buildActivity(CommodityDetailsActivity.class,
                new Intent().putExtra(CommodityDetailsActivity.GID, "999")).setup().get();
        idle();
        assertEquals("", text(unknown, R.id.tv_title_CommodityDetails));
        assertEquals(Mode.PULL_FROM_START, ((PullToRefreshListView) unknown.findViewById(R.id.plv_PullListview_CommodityDetails)).getMode());
        click(unknown, R.id.btn_Buy);
        assertEquals("没有数据", toast());

        // Page 2 as a pull-up made before the details arrived opens it: a gid and no bean.
        CommodityDetailsActivity2 early = Robolectric.buildActivity(CommodityDetailsActivity2.class,
                new Intent().putExtra(CommodityDetailsActivity2.GID, "3")).setup().get();
        idle();
        // Page two with a gid but no bean toasts and refuses Buy, yet adding to the cart works
        // from the gid alone.
        assertEquals("没有找到数据源", toast());
        click(early, R.id.btn_Buy);
        assertEquals("没有数据", toast());
        click(early, R.id.btn_addToShopCart);
        assertEquals("加入购物车成功", toast());
    }

    @Test
    public void loggedOutUsersAreRefusedCartBuyBookingAndFavourites() throws Exception {
        MainActivity main = logIn();
        // Clearing the stored user logs out while staying on the screens reached by logIn.
        PreferenceUtils.getInstance(main).cleanUserData(User.class);
        tap(pullList(openCategory(main, 0), R.id.lv_listview), 0);
        CommodityDetailsActivity details = next(CommodityDetailsActivity.class);
        assertEquals("北欧布艺三人沙发", text(details, R.id.tv_title_CommodityDetails));
        // Every purchase action answers with MyFragment.loginTip; no screen is started and the
        // server keeps no cart, booking or favourite record.
        click(details, R.id.btn_AddToShopCart);
        assertEquals(MyFragment.loginTip, toast());
        click(details, R.id.btn_Buy);
        assertEquals(MyFragment.loginTip, toast());
        menu(details, R.id.tv_YuYue_Right_Details);
        assertEquals(MyFragment.loginTip, toast());
        menu(details, R.id.tv_Collect_Right_Details);
        assertEquals(MyFragment.loginTip, toast());
        assertNull(started());
        assertTrue(server.records("shopcart").isEmpty() && server.records("goods_book").isEmpty() && server.records("user_data").isEmpty());
    }

    @Test
    public void anEmptySearchIsRefusedAndAnUnknownWordFindsNothing() {
        SearchActivity search = openSearch();
        PullToRefreshListView results = search.findViewById(R.id.lv_listview);
        // Pulling down with an empty field gets the keyword encoding toast, and the refresh ends.
        pull(results, false);
        assertEquals("关键字转码错误", toast());
        assertFalse(results.isRefreshing());
        // Searching with an empty field is refused and keeps the hot keyword grid shown.
        click(search, R.id.tv_filter);
        assertEquals("请输入关键字", toast());
        assertEquals(View.VISIBLE, search.findViewById(R.id.gv_content).getVisibility());
        // A word that no good matches gives an empty list.
        type(search, R.id.et_search, "书柜");
        click(search, R.id.tv_filter);
        assertTrue(names(pullList(search, R.id.lv_listview)).isEmpty());
    }

    @Test
    public void failedRequestsAreToldAndLeaveTheScreensEmpty() {
        Reply failure = new Reply(500, "text/plain", new byte[0]);
        // The category list endpoint fails from the start, so logging in toasts and the combo tab
        // shows no categories.
        server.on("api/category/lists", request -> failure);
        MainActivity main = logIn();
        assertTrue(ShadowToast.showedToast("获取分类列表失败"));
        click(main, R.id.radiobutton3);
        assertEquals(0, ((GridView) fragment(main, ComboFragment.class).getView().findViewById(R.id.lv_classify)).getCount());

        // Goods detail and nearby shops fail too; ShadowToast.reset clears the earlier toasts so
        // both failure toasts are checked for this page only.
        server.on("api/goods/detail", request -> failure);
        server.on("api/shop/index", request -> failure);
        locate(23.13, 113.33);
        ShadowToast.reset();
        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class,
                new Intent().putExtra(CommodityDetailsActivity.GID, "1")).setup().get();
        idle();
        assertTrue(ShadowToast.showedToast("获取数据失败") && ShadowToast.showedToast("获取附件门店失败"));
        // Without data the page allows only the pull-down, and the QQ share has nothing to share.
        assertEquals(Mode.PULL_FROM_START, ((PullToRefreshListView) details.findViewById(R.id.plv_PullListview_CommodityDetails)).getMode());
        click(details, R.id.tv_Share_CommodityDetails);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_qq).performClick();
        assertEquals("没有数据可以分享", toast());
    }

    /** Opens the combo tab and taps the category at that position. */
    private ComboInfoActivity openCategory(MainActivity main, int position) {
        click(main, R.id.radiobutton3);
        // lv_classify is a grid, so tap adds no header offset to the position.
        tap(fragment(main, ComboFragment.class).getView().findViewById(R.id.lv_classify), position);
        return next(ComboInfoActivity.class);
    }

    /** Logs in where the device is near the Tianhe store, opens the first category and its goods at that row. */
    private CommodityDetailsActivity openDetails(int position) {
        // locate comes before logIn so the position is in place before any screen asks for it.
        locate(23.13, 113.33);
        tap(pullList(openCategory(logIn(), 0), R.id.lv_listview), position);
        return next(CommodityDetailsActivity.class);
    }

    private SearchActivity openSearch() {
        MainActivity main = logIn();
        click(main, R.id.radiobutton3);
        // The search box on the combo tab opens SearchActivity.
        fragment(main, ComboFragment.class).getView().findViewById(R.id.tv_search).performClick();
        return next(SearchActivity.class);
    }

    /** Opens the title bar's menu (book, collect) and taps that entry. */
    private static Dialog menu(Activity details, int entry) {
        // ibtn_right opens the menu as a dialog; the latest dialog is taken as the menu and
        // returned so callers can check whether the entry closed it.
        click(details, R.id.ibtn_right);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(entry).performClick();
        idle();
        return menu;
    }

    /** Taps the delivery area and gets back from the region picker (the profile area's screens) the area picked. */
    private static void pickArea(Activity details, String names, String ids) {
        click(details, R.id.layout_PeiSongAddress);
        // The tap must start SelectAdressActivity for a result; its answer is supplied with the
        // names and ids, each joined by dashes, under the extras Adress and ABC_id.
        IntentForResult picker = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(SelectAdressActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("Adress", names).putExtra("ABC_id", ids));
        idle();
    }

    /** The device's location services give this fix (the app may ask for it). */
    private static void locate(double latitude, double longitude) {
        Application application = RuntimeEnvironment.getApplication();
        // Permissions are granted and the GPS provider enabled first; the position is then both
        // stored as last known and sent as an update, so either way of asking finds it.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    private static ListView pullList(Activity activity, int id) {
        // The list inside the pull-to-refresh wrapper, to which adapters and taps apply.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private static List<String> names(AdapterView<?> view) {
        // Every list and grid checked here draws its item name in tv_name.
        return texts(view, R.id.tv_name);
    }

}
