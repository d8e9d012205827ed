/*
 * Robolectric tests that log in, drive the home tab, its menu screens and the walk tab against the
 * harness's test server, and check what each screen shows, which screen or browser page it starts
 * and what the server records. Each test begins with logIn(), reaches a screen through the taps a
 * user would make (menu, walk, answer, pick), then asserts on views, started intents and toasts.
 * Several tests swap an endpoint for FAIL or an empty reply to reach error paths, and after
 * server.reset() the tests expect the normal replies again. The carousel tests read MainFragment's
 * private timer fields by reflection, and two tests replace the AsyncTask executor to hold or drop
 * background work.
 */
package com.zenrotor.zenrotor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.*;
import com.zenrotor.zenrotor.domain.json.FavorableBean;
import com.zenrotor.zenrotor.domain.json.GoodsBean;
import com.zenrotor.zenrotor.domain.json.User;
import com.zenrotor.zenrotor.server.ApiServer;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.ui.BrowerFragment;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.main.MainFragment;
import com.zenrotor.zenrotor.ui.main.activity.*;
import com.zenrotor.zenrotor.ui.main.fragment.*;
import com.zenrotor.zenrotor.ui.my.activity.*;
import com.zenrotor.zenrotor.ui.walk.activity.*;
import com.zenrotor.zenrotor.utils.PreferenceUtils;

/** The home and walk tabs. */
public class HomeTest extends AppHarness {

    /**
     * A server error with an empty body, used wherever a test needs a request to fail; the app is
     * expected to show its own failure toast rather than throw.
     */
    private static final ApiServer.Endpoint FAIL = request -> new Reply(500, "text/plain", new byte[0]);

    @Test
    public void theHomePageFillsInFromTheServer() {
        View home = home(logIn());
        // Five pages for three banners: the carousel test below shows items 1 to 3 as the real
        // banners, so the two others are the wrap-around copies at the ends.
        assertEquals(5, ((ViewPager) home.findViewById(R.id.page_banner)).getAdapter().getCount());
        assertEquals("400-800-1234", text(home, R.id.tv_phone));
        assertEquals(6, list(home, R.id.gv_menu).getCount());
        assertEquals(Arrays.asList("四门衣柜", "橡木双人床", "实木茶几", "北欧布艺三人沙发"), texts(list(home, R.id.gv_main_combo), R.id.tv_name));
        assertEquals("￥3980.00", texts(list(home, R.id.gv_main_combo), R.id.tv_price).get(0));
        AdapterView<?> designs = list(home, R.id.lv_main_design);
        assertEquals(Arrays.asList("王", "李", "陈"), texts(designs, R.id.tv_familyName));
        assertEquals(Arrays.asList("先生 广州市天河区", "女士 广州市海珠区", "先生 佛山市禅城区"), texts(designs, R.id.tv_name));
        assertEquals("三室两厅 120㎡", texts(designs, R.id.tv_area).get(0));
        // The date is matched by pattern rather than as a fixed string, so the test does not
        // depend on the exact day the fake server reports.
        assertTrue(texts(designs, R.id.tv_date).get(0).matches("2025-12-0\\d"));
        assertEquals(Arrays.asList("客厅", "卧室", "餐厅", "书房"), texts(list(home, R.id.lv_noscoll_listview), R.id.tv_name));
        assertEquals("星河湾别墅全案", texts(list(home, R.id.gv_main_project), R.id.tv_name).get(2));
        assertEquals(Arrays.asList("现代简约三居客厅", "北欧风主卧", "开放式厨房"), texts(list(home, R.id.gv_main_case), R.id.tv_name));
    }

    @Test
    public void theBannersGoRoundInALoop() throws Exception {
        MainFragment fragment = fragment(logIn(), MainFragment.class);
        ViewPager banner = fragment.getView().findViewById(R.id.page_banner);
        // Five ImageView children means every page, the edge copies included, is already built and
        // holds a drawable before the first tick.
        assertEquals(5, banner.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertNotNull(((ImageView) banner.getChildAt(i)).getDrawable());
        }
        // The test takes the carousel's clock in hand: its timer stops and each 3 s tick is run here.
        ((Timer) field(fragment, "timer")).cancel();
        // The task is kept after the timer is cancelled so the test can run each tick itself and
        // then let the main looper play out the page change.
        TimerTask tick = (TimerTask) field(fragment, "task");
        idle();
        Set<Integer> shown = new HashSet<Integer>();
        // Four ticks from the start cover the three banners plus one wrap. The set collects only
        // the item current after each 3 s idle, so a 0 or 4 would show an edge copy still on
        // screen.
        for (int i = 0; i < 4; i++) {
            tick.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shown.add(banner.getCurrentItem());
        }
        // Items 1-3 are the three banners; item 4, the copy of the first, hands over to item 1.
        assertEquals(new HashSet<Integer>(Arrays.asList(1, 2, 3)), shown);
    }

    @Test
    public void aHomeViewMadeAgainKeepsOneCarouselAndBannersAnsweredAfterItLeftAreDropped() throws Exception {
        MainActivity main = logIn();
        MainFragment fragment = fragment(main, MainFragment.class);
        TimerTask first = (TimerTask) field(fragment, "task");
        remake(fragment);
        idle();
        // TimerTask.cancel returns false once a task has no runs left to prevent, so this shows
        // that remaking the view already stopped the first carousel task instead of leaving a
        // second one running.
        assertFalse(first.cancel());
        List<Runnable> held = new ArrayList<Runnable>();
        // Background requests are now collected instead of run, so their answers can be delivered
        // only after the fragment has been removed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        remake(fragment);
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The held requests finish after the fragment has gone; the test passes as long as
        // delivering their banners to a fragment without a view throws nothing.
        held.forEach(Runnable::run);
        idle();
    }

    @Test
    public void theHotlineDialsTheServiceNumber() {
        home(logIn()).findViewById(R.id.tv_phone).performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void theMenuGridOpensItsSixTargets() {
        MainActivity main = logIn();
        AdapterView<?> menu = list(home(main), R.id.gv_menu);
        // Position 0 opens no screen: it switches the main pager to its third page.
        tap(menu, 0);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        List<Class<?>> targets = Arrays.asList(FreeProjectActivity.class, SolutionActivity.class, FavorableActivity.class,
                CaseShowActivity.class, OrderManageActivity.class);
        Intent intent = null;
        for (int i = 1; i <= 5; i++) {
            tap(menu, i);
            intent = started();
            assertEquals(targets.get(i - 1).getName(), intent.getComponent().getClassName());
        }
        // The default of 0 makes a missing extra fail, so the order screen must be started on page
        // 3.
        assertEquals(3, intent.getIntExtra(OrderManageActivity.SELECT_PAGER, 0));
    }

    @Test
    public void specialPricesAndCategoryRowsOpenProductDetails() {
        View home = home(logIn());
        tap(list(home, R.id.gv_main_combo), 0);
        assertEquals("7", next(CommodityDetailsActivity.class).getIntent().getStringExtra(CommodityDetailsActivity.GID));
        ListView rows = (ListView) list(home, R.id.lv_noscoll_listview);
        // Every category row is laid out as a child, so row views can be clicked directly by
        // index.
        assertEquals(4, rows.getChildCount());
        rows.getChildAt(1).findViewById(R.id.iv_right).performClick();
        assertEquals("7", started().getStringExtra(CommodityDetailsActivity.GID));
        rows.getChildAt(3).findViewById(R.id.iv_left).performClick();
        assertEquals("12", started().getStringExtra(CommodityDetailsActivity.GID));
        // The study row has one product: its right tile is the default picture and opens nothing.
        rows.getChildAt(3).findViewById(R.id.iv_right).performClick();
        assertNull(started());
        // A row recycled for the study, or for a category without goods, opens nothing from its empty tiles.
        adapter(rows).getView(3, rows.getChildAt(1), rows).findViewById(R.id.iv_right).performClick();
        assertNull(started());
        ((com.zenrotor.zenrotor.domain.json.System) adapter(rows).getItem(3)).getGoods().clear();
        // With row 3's goods list emptied, even its left tile has nothing to open.
        adapter(rows).getView(3, rows.getChildAt(0), rows).findViewById(R.id.iv_left).performClick();
        assertNull(started());
    }

    @Test
    public void projectsAndCasesOpenTheirPagesInTheBrowser() {
        View home = home(logIn());
        tap(list(home, R.id.gv_main_project), 2);
        browses("工程效果", "home/project/3");
        tap(list(home, R.id.gv_main_case), 1);
        browses("项目详情", "case/2");
    }

    @Test
    public void featuredCasesFilterByCategoryThenProperty() {
        CaseShowActivity cases = menu(logIn(), 4, CaseShowActivity.class);
        AdapterView<?> grid = ((PullToRefreshGridView) cases.findViewById(R.id.gv_GridView_CaseShow)).getRefreshableView();
        // All eight cases show before any filter is chosen.
        assertEquals(8, grid.getCount());
        click(cases, R.id.btn_right);
        AdapterView<?> categories = menuList(cases, CaseShowMenuFragment.class);
        assertEquals(Arrays.asList("家装案例", "工装案例"), texts(categories, R.id.tv_title));
        tap(categories, 1);
        AdapterView<?> properties = menuList(cases, Menu_Two_Frgment.class);
        assertEquals(Arrays.asList("全部", "办公室", "酒店", "餐厅"), texts(properties, R.id.tv_title));
        tap(properties, 1);
        // Choosing 办公室 under 工装案例 narrows the grid to its two office cases; choosing 全部 next
        // widens it to all four cases of that category.
        assertEquals(Arrays.asList("科技公司办公室", "创意园联合办公"), texts(grid, R.id.tv_name));
        tap(properties, 0);
        assertEquals(Arrays.asList("科技公司办公室", "精品酒店大堂", "主题餐厅", "创意园联合办公"), texts(grid, R.id.tv_name));
        click(cases, R.id.btn_right);
        // The first level's own "全部" row is a list header, at position 1.
        menuList(cases, CaseShowMenuFragment.class).performItemClick(null, 1, 1);
        // The click only starts the reload; idling lets it finish before the grid is counted.
        idle();
        // Choosing 全部 at the first level brings back all eight cases across both categories.
        assertEquals(8, grid.getCount());
        tap(grid, 3);
        browses("项目详情", "case/4");
    }

    @Test
    public void aCaseFilterMadeAgainWithItsScreenKeepsItsCategory() {
        tap(list(home(logIn()), R.id.gv_menu), 4);
        // The screen is built from the intent the menu tap started, so it gets the same extras the
        // app passed.
        ActivityController<CaseShowActivity> screen = Robolectric.buildActivity(CaseShowActivity.class, started()).setup();
        click(screen.get(), R.id.btn_right);
        tap(menuList(screen.get(), CaseShowMenuFragment.class), 1);
        // Recreating rebuilds the activity and its fragments; the second level must still list the
        // properties of 工装案例 chosen before.
        screen.recreate();
        idle();
        AdapterView<?> properties = menuList(screen.get(), Menu_Two_Frgment.class);
        assertEquals(Arrays.asList("全部", "办公室", "酒店", "餐厅"), texts(properties, R.id.tv_title));
    }

    @Test
    public void promotionsListPagesAndOpensOne() {
        FavorableActivity promotions = menu(logIn(), 3, FavorableActivity.class);
        List<String> titles = Arrays.asList("客厅焕新季 满万减千", "卧室套餐限时特惠", "餐厅好物 第二件半价");
        assertEquals(titles, texts(rows(promotions), R.id.tv_Message));
        // As the news test shows, pulling with true adds the next page and false reloads the
        // first; here both leave the same three promotions, with none added twice.
        pull(pullList(promotions), true);
        assertEquals(titles, texts(rows(promotions), R.id.tv_Message));
        pull(pullList(promotions), false);
        assertEquals(titles, texts(rows(promotions), R.id.tv_Message));
        tap(rows(promotions), 1);
        assertEquals("2", started().getStringExtra(FavorableDetailsActivity.GID));
        ((FavorableBean) adapter(rows(promotions)).getItem(2)).setImgpic(null);
        // A promotion whose picture is null falls back to the default icon when its row is bound
        // again.
        assertEquals(R.drawable.icon_default, picture(rebind(rows(promotions), 0, 2), R.id.iv_Img));
    }

    @Test
    public void aPromotionShowsItsGoodsWhichOpenTheirDetails() {
        FavorableActivity promotions = menu(logIn(), 3, FavorableActivity.class);
        tap(rows(promotions), 1);
        FavorableDetailsActivity details = next(FavorableDetailsActivity.class);
        assertEquals("橡木双人床搭配乳胶床垫，套餐价更优惠。", text(details, R.id.tv_Description));
        AdapterView<?> goods = ((PullToRefreshGridView) details.findViewById(R.id.NGridView)).getRefreshableView();
        assertEquals(Arrays.asList("橡木双人床", "乳胶床垫"), texts(goods, R.id.tv_name));
        tap(goods, 1);
        assertEquals("6", started().getStringExtra(CommodityDetailsActivity.GID));
        ((GoodsBean) adapter(goods).getItem(1)).setCover(null);
        // As with promotions, a product without a cover shows the default icon.
        assertEquals(R.drawable.icon_default, picture(rebind(goods, 0, 1), R.id.iv_image));
    }

    @Test
    public void aFreeDesignRequestIsKeptAndHeadsTheHomeList() throws Exception {
        MainActivity main = logIn();
        FreeProjectActivity form = menu(main, 1, FreeProjectActivity.class);
        fillIn(form, "赵", "需要客厅和餐厅的设计", "三室两厅", "98", "13812345678");
        assertEquals("提交成功，我们会尽快与您联系", submit(form));
        assertTrue(form.isFinishing());
        assertEquals(1, server.records("design").size());
        StringBuilder sent = new StringBuilder();
        // Each value is read from the first recorded request in this key order and followed by a
        // space, hence the trailing space in the expected string.
        for (String key : "mobile name remand uid sex house_style area".split(" ")) {
            sent.append(server.records("design").get(0).getString(key)).append(' ');
        }
        // uid 1 is the logged-in user, and sex 0 is what the neutral 男 button in fillIn records.
        assertEquals("13812345678 赵 需要客厅和餐厅的设计 1 0 三室两厅 98 ", sent.toString());
        AdapterView<?> designs = list(home(main), R.id.lv_main_design);
        // The new request is listed first, ahead of the three from the server.
        assertEquals(Arrays.asList("赵", "王", "李", "陈"), texts(designs, R.id.tv_familyName));
        // Only the title follows the name here, with no place after it.
        assertEquals("先生 ", texts(designs, R.id.tv_name).get(0));
        assertEquals("三室两厅 98㎡", texts(designs, R.id.tv_area).get(0));
    }

    @Test
    public void aHouseTypeIsPickedFromTheServersList() {
        FreeProjectActivity form = menu(logIn(), 1, FreeProjectActivity.class);
        click(form, R.id.tv_huxing_Main);
        selectorHuXingActivity picker = next(selectorHuXingActivity.class);
        List<String> types = Arrays.asList("一室一厅", "两室一厅", "三室两厅", "四室两厅", "复式", "别墅");
        assertEquals(types, texts(rows(picker), R.id.tv_title));
        // A reload of the picker keeps the six types without duplicating them.
        pull(pullList(picker), false);
        assertEquals(types, texts(rows(picker), R.id.tv_title));
        tap(rows(picker), 4);
        returnTo(form, picker);
        assertEquals("复式", text(form, R.id.tv_huxing_Main));
    }

    @Test
    public void theFreeDesignFormChecksItsFieldsInOrder() throws Exception {
        FreeProjectActivity form = menu(logIn(), 1, FreeProjectActivity.class);
        // Each submit reports only the first field still missing, so filling them one at a time
        // walks through every check in order.
        assertEquals("联系人姓名不能为空", submit(form));
        answer(form, R.id.tv_Name_Main, "赵");
        assertEquals("需求不能为空", submit(form));
        type(form, R.id.et_Neeed, "书房设计");
        assertEquals("户型不能为空", submit(form));
        pick(form, "一室一厅");
        assertEquals("面积不能为空", submit(form));
        answer(form, R.id.tv_mianji_Main, "45");
        assertEquals("手机号码不能为空", submit(form));
        // An 11-digit number can still fail the format check; 13812345678 is accepted in the other
        // tests.
        answer(form, R.id.tv_PhotoNum_Main, "12345678901");
        assertEquals("手机号码格式错误", submit(form));
        // No request reached the server and the form stays open for corrections.
        assertTrue(server.records("design").isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aFreeDesignRequestRefusedOrFailedKeepsTheFormOpen() throws Exception {
        MainActivity main = logIn();
        FreeProjectActivity form = menu(main, 1, FreeProjectActivity.class);
        fillIn(form, "赵", "书房设计", "一室一厅", "45", "13812345678");
        server.on("api/design/update", FAIL);
        // A 500 from the server shows the failure toast.
        assertEquals("请求失败", submit(form));
        // The endpoint is restored before the user data is cleared, so the next toast comes from
        // the login check and not from a failed request.
        server.reset();
        PreferenceUtils.getInstance(main).cleanUserData(User.class);
        assertEquals("请先登录", submit(form));
        assertFalse(form.isFinishing());
        assertTrue(server.records("design").isEmpty());
    }

    @Test
    public void solutionsListPagesAndOpenInTheBrowser() {
        SolutionActivity solutions = menu(logIn(), 2, SolutionActivity.class);
        List<String> titles = texts(rows(solutions), R.id.tv_title);
        assertEquals(Arrays.asList("小户型收纳解决方案", "全屋定制解决方案", "旧房翻新解决方案", "儿童房安全解决方案"), titles);
        pull(pullList(solutions), true);
        // Pulling for more keeps the same four solutions.
        assertEquals(titles, texts(rows(solutions), R.id.tv_title));
        tap(rows(solutions), 1);
        browses("全屋定制解决方案", "home/solution/2");
    }

    @Test
    public void theBrowserShowsThePageOrSaysTheAddressIsEmpty() throws IOException {
        tap(list(home(logIn()), R.id.gv_main_case), 0);
        BrowserActivity browser = next(BrowserActivity.class);
        assertEquals("项目详情", text(browser, R.id.tv_title));
        String url = shadowOf((WebView) browser.findViewById(R.id.wb_WebView_Browser)).getLastLoadedUrl();
        // The browser loads the web page for the first case from the test server.
        assertEquals(server.base() + "web/case/1", url);
        // The page is fetched over HTTP to check that it really is about the first case.
        assertTrue(served(url).contains("现代简约三居客厅"));
        click(browser, R.id.ibtn_back);
        assertTrue(browser.isFinishing());

        // The case list now returns one item with no fields, so the browser gets no address.
        server.on("api/item/lists/model/caseshow", request -> Reply.ok("获取成功", Arrays.asList(new JSONObject()), new JSONObject()));
        tap(list(home(logIn()), R.id.gv_main_case), 0);
        next(BrowserActivity.class);
        assertEquals("无效的url", toast());
    }

    @Test
    public void theWalkTabLeadsToIntroductionCultureAndNews() {
        MainActivity main = logIn();
        click(main, R.id.radiobutton2);
        // The walk button switches the main pager to its second page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        List<Integer> entries = Arrays.asList(R.id.layout_company_intro, R.id.layout_company_culture, R.id.layout_news);
        List<Class<?>> targets = Arrays.asList(CompanyIntroActivity.class, CompanyCultureActivity.class, NewsActivity.class);
        for (int i = 0; i < 3; i++) {
            click(main, entries.get(i));
            assertEquals(targets.get(i).getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void theCompanyIntroductionPagesOnToItsLastPage() {
        CompanyIntroActivity intro = walk(logIn(), R.id.layout_company_intro, CompanyIntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(server.base() + "web/walk/intro/1", pageUrl(pager));
        click(intro, R.id.Iv_Next);
        click(intro, R.id.Iv_Next);
        assertEquals(server.base() + "web/walk/intro/3", pageUrl(pager));
        click(intro, R.id.Iv_Next);
        // A third tap on the last page leaves the pager on index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void theCompanyCultureShowsItsPages() throws IOException {
        CompanyCultureActivity culture = walk(logIn(), R.id.layout_company_culture, CompanyCultureActivity.class);
        ViewPager pager = culture.findViewById(R.id.viewpager);
        // Two culture pages, and the first one served mentions the mission.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(served(pageUrl(pager)).contains("企业使命"));
        // Idling after the page change lets the second BrowerFragment load its page.
        pager.setCurrentItem(1);
        idle();
        assertEquals(server.base() + "web/walk/culture/2", pageUrl(pager));
    }

    @Test
    public void newsPageTenAtATimeAndOpenInTheBrowser() {
        NewsActivity news = walk(logIn(), R.id.layout_news, NewsActivity.class);
        List<String> titles = texts(rows(news), R.id.tv_name);
        // The first page holds ten items.
        assertEquals(10, titles.size());
        assertEquals("禅若家居2025秋季新品发布", titles.get(0));
        assertTrue(texts(rows(news), R.id.tv_date).get(0).matches("2025-12-1\\d"));
        pull(pullList(news), true);
        // Index 11 exists, so one pull for more added two items, giving twelve.
        assertEquals("新年门店营业安排", texts(rows(news), R.id.tv_name).get(11));
        pull(pullList(news), true);
        // A second pull for more adds nothing, so twelve is the whole list.
        assertEquals(12, texts(rows(news), R.id.tv_name).size());
        pull(pullList(news), false);
        // Pulling to reload goes back to the first ten.
        assertEquals(10, texts(rows(news), R.id.tv_name).size());
        tap(rows(news), 2);
        browses("新闻详情", "news/3");
    }

    @Test
    public void theNewsInfoScreenOpens() {
        // Nothing in the app starts it; its picture is a fixed address outside the shop, not fetched here.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        NewsInfoActivity info = Robolectric.buildActivity(NewsInfoActivity.class).setup().get();
        assertEquals("新闻详情", text(info, R.id.tv_title));
    }

    @Test
    public void failedHomeRequestsEachSayWhichPartFailed() {
        // Six home requests fail, and seven messages are expected.
        for (String path : Arrays.asList("api/item/lists", "api/goods/lists", "api/design/lists", "api/item/gcxglist",
                "api/goods/home", "api/sm/service_mobile")) {
            server.on(path, FAIL);
        }
        View home = home(logIn());
        for (String message : Arrays.asList("获取banner失败", "获取特价套餐列表失败", "获取设计列表失败", "获取工程效果失败",
                "获取案例展示失败", "获取系统数据失败", "获取数据失败")) {
            assertTrue(message, ShadowToast.showedToast(message));
        }
        // The design list gets no adapter when its request fails.
        assertNull(list(home, R.id.lv_main_design).getAdapter());
    }

    @Test
    public void walkScreensWithNothingToShowOrAFailedRequest() {
        MainActivity main = logIn();
        server.on("api/item/wenhua", request -> Reply.ok("获取成功", new ArrayList<String>()));
        walk(main, R.id.layout_company_culture, CompanyCultureActivity.class);
        // An empty culture list is reported with a toast.
        assertEquals("返回数据为空", toast());
        server.on("api/item/gorunju", request -> Reply.ok("获取成功", new ArrayList<String>()));
        CompanyIntroActivity intro = walk(main, R.id.layout_company_intro, CompanyIntroActivity.class);
        // With no intro pages the pager gets no adapter; the following tap on next must not throw.
        assertNull(((ViewPager) intro.findViewById(R.id.viewpager)).getAdapter());
        click(intro, R.id.Iv_Next);
        server.on("api/item/gorunju", FAIL);
        walk(main, R.id.layout_company_intro, CompanyIntroActivity.class);
        assertEquals("获取详情失败", toast());
        server.on("api/item/lists/model/news", FAIL);
        NewsActivity news = walk(main, R.id.layout_news, NewsActivity.class);
        assertEquals("获取新闻失败", toast());
        // A failed news request leaves the list empty.
        assertEquals(0, texts(rows(news), R.id.tv_name).size());
    }

    @Test
    public void aFailedReloadOfAListSaysSoAndTheNextPullLoadsItAgain() throws IOException {
        FavorableActivity promotions = menu(logIn(), 3, FavorableActivity.class);
        // Only the reload fails here; the first page loaded normally when the screen opened.
        server.on("api/activity/lists", FAIL);
        pull(pullList(promotions), false);
        assertEquals("获取数据失败", toast());
        server.reset();
        pull(pullList(promotions), false);
        // After the endpoint is restored, the next reload brings back all three promotions.
        assertEquals(3, texts(rows(promotions), R.id.tv_Message).size());
    }

    // ---- helpers ----

    /** Fills the free design form as a user does: name, need, house type, area, phone, and 男. */
    private void fillIn(FreeProjectActivity form, String name, String need, String houseType, String area, String phone) {
        answer(form, R.id.tv_Name_Main, name);
        type(form, R.id.et_Neeed, need);
        pick(form, houseType);
        answer(form, R.id.tv_mianji_Main, area);
        answer(form, R.id.tv_PhotoNum_Main, phone);
        click(form, R.id.tv_Sex_Main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling lets the dialog's choice reach the form before it is submitted.
        idle();
    }

    /** Taps a field of the form, types the answer into the EditActivity it opens and taps 完成. */
    private void answer(Activity form, int field, String text) {
        click(form, field);
        EditActivity edit = next(EditActivity.class);
        type(edit, R.id.edittext, text);
        click(edit, R.id.btn_right);
        // Returning delivers the edit screen's result to the form, so the field shows the typed
        // text.
        returnTo(form, edit);
    }

    /**
     * Opens the house type picker, taps the row whose title matches and hands the choice back to
     * the form.
     */
    private void pick(FreeProjectActivity form, String houseType) {
        click(form, R.id.tv_huxing_Main);
        selectorHuXingActivity picker = next(selectorHuXingActivity.class);
        tap(rows(picker), texts(rows(picker), R.id.tv_title).indexOf(houseType));
        returnTo(form, picker);
    }

    /**
     * Taps the submit button and returns the latest toast, which is how the form reports both
     * success and each rejection.
     */
    private static String submit(Activity form) {
        click(form, R.id.btn_right);
        return toast();
    }

    /** The app started the in-app browser with that title on that page of the server. */
    private void browses(String title, String page) {
        // Checks the last started intent for the browser's title and URL extras; the URL is built
        // from the server base followed by web/ and the page path.
        Intent intent = started();
        assertEquals(title, intent.getStringExtra(BrowserActivity.TITLE));
        assertEquals(server.base() + "web/" + page, intent.getStringExtra(BrowserActivity.URL));
    }

    /** Makes the fragment's view again, as coming back from the back stack does. */
    private static void remake(Fragment fragment) {
        // Detaching destroys the fragment's view and attaching builds a new one, while the
        // fragment instance and its fields stay the same.
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    /**
     * Taps menu grid entry position on the home tab and returns the screen it starts.
     */
    private <T extends Activity> T menu(MainActivity main, int position, Class<T> type) {
        tap(list(home(main), R.id.gv_menu), position);
        return next(type);
    }

    private <T extends Activity> T walk(MainActivity main, int entry, Class<T> type) {
        // The walk tab is selected first each time, so its entries are on screen before entry is
        // clicked.
        click(main, R.id.radiobutton2);
        click(main, entry);
        return next(type);
    }

    private static View home(MainActivity main) {
        return fragment(main, MainFragment.class).getView();
    }

    private static AdapterView<?> menuList(CaseShowActivity cases, Class<? extends Fragment> type) {
        // Both menu levels use the same view id, so the fragment type decides which list is
        // returned.
        return ((PullToRefreshListView) fragment(cases, type).getView().findViewById(R.id.pull_listview)).getRefreshableView();
    }

    /** The URL the pager's current BrowerFragment page loaded. */
    private static String pageUrl(ViewPager pager) {
        // For a position already created, instantiateItem returns that existing fragment, so this
        // reads the page on screen rather than building a new one.
        Fragment page = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, pager.getCurrentItem());
        return shadowOf((WebView) ((BrowerFragment) page).getView().findViewById(R.id.wb_WebView_Brower)).getLastLoadedUrl();
    }

    private static AdapterView<?> list(View root, int id) {
        return root.findViewById(id);
    }

    private static ListView rows(Activity activity) {
        return pullList(activity).getRefreshableView();
    }

    private static PullToRefreshListView pullList(Activity activity) {
        return activity.findViewById(R.id.pull_listview);
    }

    /** The page the server serves at that URL. */
    private static String served(String url) throws IOException {
        // The stream is closed by try-with-resources, and the body is decoded as UTF-8.
        try (InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the named field must be
        // declared there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

}
