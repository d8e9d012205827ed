/*
 * Drives the profile tab, personal data screen and delivery address screens through Robolectric
 * against the harness's test server, clicking views and reading results back from widgets, toasts
 * and started intents. Navigation helpers chain: personData opens the data screen from the profile
 * tab, addresses opens the list from there, and addAddressScreen opens the form from the list,
 * each taking the next started activity. Avatar tests register Gallery under the "media" authority
 * so a picked content URI resolves to a PNG the test wrote itself. The api helper queries the
 * server directly, so assertions check stored state independently of what the UI shows, and
 * addAddress seeds rows the same way.
 */
package com.zenrotor.zenrotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.ui.LoginActivity;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.my.activity.AddAddressActivity;
import com.zenrotor.zenrotor.ui.my.activity.AppointmentActivity;
import com.zenrotor.zenrotor.ui.my.activity.EditActivity;
import com.zenrotor.zenrotor.ui.my.activity.MoreActivity;
import com.zenrotor.zenrotor.ui.my.activity.MyAfterSalesActivity;
import com.zenrotor.zenrotor.ui.my.activity.MyCollectActivity;
import com.zenrotor.zenrotor.ui.my.activity.MyProjectActivity;
import com.zenrotor.zenrotor.ui.my.activity.OrderManageActivity;
import com.zenrotor.zenrotor.ui.my.activity.PersonDataActivity;
import com.zenrotor.zenrotor.ui.my.activity.PersonDataAddressActivity;
import com.zenrotor.zenrotor.ui.my.activity.SelectAdressActivity;
import com.zenrotor.zenrotor.ui.my.activity.SelectCityActivity;
import com.zenrotor.zenrotor.ui.my.activity.SelectQuActivity;
import com.zenrotor.zenrotor.ui.my.activity.ShareActivity;
import com.zenrotor.zenrotor.ui.my.activity.ShoppingCarActivity;
import com.zenrotor.zenrotor.ui.my.fragment.MyFragment;

/** The profile tab, personal data, delivery addresses. */
public class ProfileTest extends AppHarness {

    /** The gallery's stand-in: MediaStore rows whose _data is a file of the app. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it is shared by every provider instance and every test. Each avatar test sets
         * it before registering the provider, and nothing resets it afterwards.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as successfully loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Uri, projection, selection and order are all ignored: every query yields exactly one
            // row whose DATA column is path. The id at the end of a picked URI therefore never
            // matters, and a null path gives a null cell.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same PNG type, matching the files the tests write.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations change nothing: insert returns no URI, and delete and update
            // report zero affected rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void profileHeaderShowsTheAvatarAndNickname() throws IOException {
        // assertShows fetches the expected image from the server and compares pixels, so the check
        // does not depend on how the app loads or caches the avatar.
        View my = fragment(logIn(), MyFragment.class).getView();
        assertEquals("小明", text(my, R.id.tv_name));
        assertShows(my.findViewById(R.id.iv_head), server.base() + "img/head-1.png");
    }

    @Test
    public void loggedOutTheAvatarLogsInAndTheListRowsRefuse() {
        MainActivity main = loggedOut();
        View my = fragment(main, MyFragment.class).getView();
        // Each of these seven rows must raise the login toast and start no screen; only the
        // avatar, tapped afterwards, leads to the login form.
        int[] gated = {R.id.layout_order, R.id.layout_car, R.id.layout_project, R.id.layout_appointment,
                R.id.layout_after_sale, R.id.layout_collect, R.id.layout_share};
        for (int row : gated) {
            my.findViewById(row).performClick();
            assertEquals("亲，您还没有登录", toast());
            assertNull(started());
        }
        my.findViewById(R.id.iv_head).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_username, "13800138000");
        type(login, R.id.et_passwd, "123456");
        click(login, R.id.btn_login);
        // A successful login ends on a new MainActivity, whose profile tab must now show the
        // seeded nickname.
        assertEquals("小明", text(fragment(next(MainActivity.class), MyFragment.class).getView(), R.id.tv_name));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        View my = fragment(logIn(), MyFragment.class).getView();
        // rows and screens are parallel arrays matched by index, so a new row needs its screen at
        // the same position. The nickname and the data button both open PersonDataActivity.
        int[] rows = {R.id.tv_name, R.id.btn_data, R.id.btn_more, R.id.layout_order, R.id.layout_car,
                R.id.layout_project, R.id.layout_appointment, R.id.layout_after_sale, R.id.layout_collect,
                R.id.layout_share};
        Class<?>[] screens = {PersonDataActivity.class, PersonDataActivity.class, MoreActivity.class,
                OrderManageActivity.class, ShoppingCarActivity.class, MyProjectActivity.class,
                AppointmentActivity.class, MyAfterSalesActivity.class, MyCollectActivity.class, ShareActivity.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            // Only the class name in the started intent's component is compared, not its extras.
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void newAvatarFromTheGalleryOrTheCameraIsUploadedAndShown() throws IOException {
        MainActivity main = logIn();
        // A 40x40 red PNG in the app's files directory; Gallery.path points at it, so the picked
        // URI resolves to these exact bytes.
        File picture = new File(main.getFilesDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        pickAvatar(main, 0, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("头像修改成功", toast());
        String head = info().getString("head");
        // The URL the server now stores must serve the picked file byte for byte, showing the
        // upload sends the file unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(head));
        assertShows(fragment(main, MyFragment.class).getView().findViewById(R.id.iv_head), head);

        // The camera branch needs mounted external storage;
        // avatarPickingOrUploadingThatFailsIsShown covers the unmounted case.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        pickAvatar(main, 1, new Intent().putExtra("data", photo));
        assertEquals("头像修改成功", toast());
        // Exactly one file must be written under zenrotor_picture in external storage, and its
        // bytes must equal what the server serves as the new head.
        File[] taken = new File(Environment.getExternalStorageDirectory(), "zenrotor_picture").listFiles();
        assertEquals(1, taken.length);
        assertArrayEquals(Files.readAllBytes(taken[0].toPath()), fetch(info().getString("head")));

        // A fresh login must show the camera avatar, so the change persists on the server, not
        // just in the open fragment.
        assertShows(fragment(logIn(), MyFragment.class).getView().findViewById(R.id.iv_head), info().getString("head"));
    }

    @Test
    public void aPickedPictureBecomesTheAvatarAlsoWhenTheScreenWasRecreatedMeanwhile() throws IOException {
        // logIn is called only for its side effect; a separately built MainActivity is used
        // because its controller can recreate it.
        logIn();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        File picture = new File(screen.get().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 8x8 picture is enough, since only the success toast is checked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        fragment(screen.get(), MyFragment.class).getView().findViewById(R.id.iv_head).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent picker = started();
        // The result goes to the recreated activity, not the instance that started the picker, so
        // handling the answer must not rely on fields held by the old instance.
        shadowOf(screen.recreate().get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        assertEquals("头像修改成功", toast());
    }

    @Test
    public void avatarPickingOrUploadingThatFailsIsShown() {
        MainActivity main = logIn();
        String head = info().getString("head");
        // Storage has not been set to mounted yet, so the camera answer cannot be saved.
        pickAvatar(main, 1, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // showedToast checks every toast shown so far, so the storage message is found even though
        // a later toast replaces it.
        assertTrue(ShadowToast.showedToast("没有SD卡，不能获取图片"));
        assertEquals("选择图片错误", toast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // From here the upload endpoint answers 500 with an empty body.
        server.on("files/image/upload", request -> new Reply(500, "text/plain", new byte[0]));
        pickAvatar(main, 1, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("上传图片失败", toast());
        // A failed upload must leave the stored avatar URL unchanged.
        assertEquals(head, info().getString("head"));
    }

    @Test
    public void nicknameAndPhoneAreEditedAndSaved() {
        MainActivity main = logIn();
        PersonDataActivity data = personData(main);
        // These values come from the seeded user 1 as the server returns them.
        assertEquals("小明", text(data, R.id.tv_name));
        assertEquals("13800138000", text(data, R.id.tv_phone));
        assertEquals("广东省广州市天河区体育西路1号", text(data, R.id.tv_address));

        click(data, R.id.layout_name);
        edit(data, "输入您的昵称", "小红");
        click(data, R.id.layout_phone);
        edit(data, "输入您的电话", "13900139001");
        // The new nickname shows on the data screen as soon as the editor returns, but the server
        // is only written when btn_right is tapped.
        assertEquals("小红", text(data, R.id.tv_name));
        click(data, R.id.btn_right);
        assertEquals("修改成功", toast());
        assertTrue(data.isFinishing());
        assertEquals("小红", info().getString("nickname"));
        assertEquals("13900139001", info().getString("mobile"));
        // The profile tab, still alive underneath, must pick up the saved nickname as well.
        assertEquals("小红", text(fragment(main, MyFragment.class).getView(), R.id.tv_name));
    }

    @Test
    public void theEditorRefusesEmptyInputAndSavingShowsTheServersRefusal() {
        PersonDataActivity data = personData(logIn());
        click(data, R.id.layout_phone);
        EditActivity edit = next(EditActivity.class);
        // An empty editor is refused and stays open.
        click(edit, R.id.btn_right);
        assertEquals("输入不能为空", toast());
        assertFalse(edit.isFinishing());
        // "12345" passes the editor's non-empty check; the phone format is only checked when the
        // data screen saves.
        type(edit, R.id.edittext, "12345");
        click(edit, R.id.btn_right);
        returnTo(data, edit);

        click(data, R.id.btn_right);
        // A bad phone gives two toasts: the format error first, then the save failure, which
        // toast() reads as the latest.
        assertTrue(ShadowToast.showedToast("手机号码格式错误"));
        assertEquals("修改资料失败,请重试", toast());
        assertFalse(data.isFinishing());
        // With the update endpoint returning 500, the failure toast differs and the stored mobile
        // keeps its seeded value.
        server.on("api/member/updateinfo", request -> new Reply(500, "text/plain", new byte[0]));
        click(data, R.id.btn_right);
        assertEquals("修改资料失败", toast());
        assertEquals("13800138000", info().getString("mobile"));
    }

    @Test
    public void addressListShowsTheDefaultFlagAndPages() {
        // Eleven seeded addresses, one more than the ten the list shows at first. Only the first
        // seeded row carries the default flag.
        for (int i = 1; i <= 11; i++) {
            addAddress("收货人" + i, "路" + i + "号");
        }
        PersonDataAddressActivity list = addresses(logIn());
        PullToRefreshListView rows = list.findViewById(R.id.pull_listview);
        assertEquals(10, adapter(rows).getCount());
        View first = row(rows, 0);
        assertEquals("收货人1", text(first, R.id.tv_name));
        assertEquals("13912345678", text(first, R.id.tv_phone));
        // The list joins the province, city and district names without separators, then two
        // spaces, then the street.
        assertEquals("广东省广州市天河区  路1号", text(first, R.id.tv_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_flag).getVisibility());
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_flag).getVisibility());

        // Pulling with true appends the eleventh row (10 to 11); pulling with false reloads only
        // the first page (back to 10).
        pull(rows, true);
        assertEquals(11, adapter(rows).getCount());
        assertEquals("收货人11", text(row(rows, 10), R.id.tv_name));
        pull(rows, false);
        assertEquals(10, adapter(rows).getCount());
        // Once the address endpoint returns 500, a further refresh must show the load-failure
        // toast.
        server.on("api/user/getaddress", request -> new Reply(500, "text/plain", new byte[0]));
        pull(rows, false);
        assertEquals("获取数据失败", toast());
    }

    @Test
    public void addAnAddressWithProvinceCityAndDistrictPicked() {
        PersonDataAddressActivity list = addresses(logIn());
        click(list, R.id.layout_address);
        AddAddressActivity add = next(AddAddressActivity.class);
        assertEquals("新增收货地址", text(add, R.id.tv_title));
        fill(add, "张三", "13912345678", "科技园1号", "518000");
        pickArea(add, "广东省", "深圳市", "南山区");
        // The form shows the picked names joined by hyphens, while the list row below joins them
        // without separators.
        assertEquals("广东省-深圳市-南山区", text(add, R.id.tv_area));
        click(add, R.id.btn_right);
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());

        PullToRefreshListView rows = list.findViewById(R.id.pull_listview);
        assertEquals(1, adapter(rows).getCount());
        assertEquals("广东省深圳市南山区  科技园1号", text(row(rows, 0), R.id.tv_address));
        JSONObject kept = savedAddresses().getJSONObject(0);
        // The district is stored as the id the picker supplied, not as its name, and the post code
        // under the key postid.
        assertEquals("121", kept.getString("district"));
        assertEquals("518000", kept.getString("postid"));
    }

    @Test
    public void theAddressFormRefusesEmptyFieldsABadPhoneOrPostCodeAndAnIncompleteArea() {
        AddAddressActivity add = addAddressScreen(logIn());
        // The checks run in order: any empty field first, then the phone, then the post code, each
        // save attempt stopping at the first failure.
        click(add, R.id.btn_right);
        assertEquals("请将资料填写完毕", toast());
        // The phone "12345678901" and the five-digit code "51800" are both refused, each on its
        // own save attempt.
        fill(add, "张三", "12345678901", "科技园1号", "51800");
        pickArea(add, "浙江省", "杭州市", "西湖区");
        click(add, R.id.btn_right);
        assertEquals("手机号码格式错误", toast());
        click(add, R.id.layout_phone);
        edit(add, "手机号码", "13912345678");
        click(add, R.id.btn_right);
        assertEquals("邮政编码格式错误", toast());
        // None of the refused saves may reach the server.
        assertTrue(savedAddresses().isEmpty());

        // A picker answer without a district: refused by the server, where it used to crash the screen.
        click(add, R.id.layout_code);
        edit(add, "邮政编码", "310000");
        click(add, R.id.layout_area);
        // started() here is the intent the area row launched. The answer is delivered directly
        // with only province and city in both extras, skipping the three pickers.
        shadowOf(add).receiveResult(started(), Activity.RESULT_OK,
                new Intent().putExtra("Adress", "浙江省-杭州市").putExtra("ABC_id", "2-21"));
        idle();
        click(add, R.id.btn_right);
        assertEquals("请选择所在地区", toast());
        assertFalse(add.isFinishing());
        assertTrue(savedAddresses().isEmpty());
    }

    @Test
    public void editAnAddress() {
        addAddress("张三", "科技园1号");
        PersonDataAddressActivity list = addresses(logIn());
        PullToRefreshListView rows = list.findViewById(R.id.pull_listview);
        // Opening an existing row reuses AddAddressActivity, but with a different title and the
        // stored area filled in.
        AddAddressActivity edit = openAddress(rows, 0);
        assertEquals("收货地址", text(edit, R.id.tv_title));
        assertEquals("广东省-广州市-天河区", text(edit, R.id.tv_area));
        // Saving with nothing changed is refused with a toast and no request.
        click(edit, R.id.btn_save);
        assertEquals("你未修改任何信息", toast());

        click(edit, R.id.layout_address);
        edit(edit, "详细地址", "珠江新城8号");
        pickArea(edit, "江苏省", "苏州市", "姑苏区");
        click(edit, R.id.btn_save);
        assertEquals("修改成功", toast());
        assertTrue(edit.isFinishing());
        // The edit replaces the row in place: still one row, the new area and street, the same
        // consignee.
        assertEquals(1, adapter(rows).getCount());
        assertEquals("江苏省苏州市姑苏区  珠江新城8号", text(row(rows, 0), R.id.tv_address));
        assertEquals("张三", text(row(rows, 0), R.id.tv_name));
    }

    @Test
    public void deleteAnAddress() {
        addAddress("张三", "科技园1号");
        addAddress("李四", "学院路2号");
        PersonDataAddressActivity list = addresses(logIn());
        PullToRefreshListView rows = list.findViewById(R.id.pull_listview);
        AddAddressActivity edit = openAddress(rows, 0);
        // Deleting the first of two seeded rows must leave only the second in the list.
        click(edit, R.id.btn_delete);
        assertEquals("删除成功", toast());
        assertTrue(edit.isFinishing());
        assertEquals(1, adapter(rows).getCount());
        assertEquals("李四", text(row(rows, 0), R.id.tv_name));

        edit = openAddress(rows, 0);
        // With the delete endpoint returning 500, the failure toast shows and the server keeps its
        // single row.
        server.on("api/user/dels", request -> new Reply(500, "text/plain", new byte[0]));
        click(edit, R.id.btn_delete);
        assertEquals("删除失败", toast());
        assertEquals(1, savedAddresses().size());
    }

    @Test
    public void setAnAddressAsTheDefaultOneAlsoShownInPersonalData() {
        addAddress("张三", "科技园1号");
        addAddress("李四", "学院路2号");
        PersonDataActivity data = personData(logIn());
        // The data screen shows the default address with no spaces between district and street,
        // unlike the list rows.
        assertEquals("广东省广州市天河区科技园1号", text(data, R.id.tv_address));
        click(data, R.id.layout_address);
        PersonDataAddressActivity list = next(PersonDataAddressActivity.class);
        PullToRefreshListView rows = list.findViewById(R.id.pull_listview);
        // Opens the second, non-default row; on this screen btn_right makes it the default.
        AddAddressActivity edit = openAddress(rows, 1);
        click(edit, R.id.btn_right);
        assertEquals("设置成功", toast());
        assertTrue(edit.isFinishing());
        // The default flag moves from row 0 to row 1.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_flag).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.tv_flag).getVisibility());
        // The data screen underneath updates to the new default while still open.
        assertEquals("广东省广州市天河区学院路2号", text(data, R.id.tv_address));
        // The server's default-address endpoint must now return the second consignee.
        assertEquals("李四", api("api/user/defaultaddress&uid=1", null).getJSONObject("data").getString("username"));
    }

    // --- helpers ---

    /** Logged in, then logged out through More: the main tabs as a logged-out user sees them. */
    private MainActivity loggedOut() {
        // Logging out goes through More: btn_finish opens a confirmation dialog whose neutral
        // button confirms.
        fragment(logIn(), MyFragment.class).getView().findViewById(R.id.btn_more).performClick();
        MoreActivity more = next(MoreActivity.class);
        click(more, R.id.btn_finish);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Lets the logout work finish before the login screen is taken.
        idle();
        // Backing out of the login screen returns to a MainActivity showing the logged-out tabs.
        click(next(LoginActivity.class), R.id.ibtn_back);
        return next(MainActivity.class);
    }

    private PersonDataActivity personData(MainActivity main) {
        // Each navigation helper clicks a view on the previous screen and takes the activity that
        // click started.
        fragment(main, MyFragment.class).getView().findViewById(R.id.btn_data).performClick();
        return next(PersonDataActivity.class);
    }

    private PersonDataAddressActivity addresses(MainActivity main) {
        click(personData(main), R.id.layout_address);
        return next(PersonDataAddressActivity.class);
    }

    private AddAddressActivity addAddressScreen(MainActivity main) {
        click(addresses(main), R.id.layout_address);
        return next(AddAddressActivity.class);
    }

    private AddAddressActivity openAddress(PullToRefreshListView rows, int index) {
        ListView list = rows.getRefreshableView();
        // The position is shifted by the header count, because PullToRefreshListView's ListView
        // counts its header views in item positions. The view passed is a fresh one built by row,
        // not the on-screen row.
        list.performItemClick(row(rows, index), index + list.getHeaderViewsCount(), 0);
        return next(AddAddressActivity.class);
    }

    /** Taps the avatar, picks gallery (0) or camera (1) and gives the picker's answer back. */
    private void pickAvatar(MainActivity main, int source, Intent answer) {
        fragment(main, MyFragment.class).getView().findViewById(R.id.iv_head).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(source);
        Intent picker = started();
        // Source 0 must launch ACTION_PICK and source 1 ACTION_IMAGE_CAPTURE.
        assertEquals(source == 0 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, answer);
        // Idles so the decoding, upload and resulting toast complete before the caller asserts.
        idle();
    }

    /** The one-field editor the caller started: its title checked, the text typed, 完成 tapped, the result handed back. */
    private void edit(Activity caller, String title, String text) {
        EditActivity edit = next(EditActivity.class);
        // The title check makes sure the expected field's editor opened, not just any
        // EditActivity.
        assertEquals(title, text(edit, R.id.tv_title));
        type(edit, R.id.edittext, text);
        click(edit, R.id.btn_right);
        returnTo(caller, edit);
    }

    private void fill(AddAddressActivity add, String name, String phone, String address, String code) {
        // Each field's row opens its own editor, whose title edit checks before typing and
        // returning the text.
        click(add, R.id.layout_name);
        edit(add, "收货人", name);
        click(add, R.id.layout_phone);
        edit(add, "手机号码", phone);
        click(add, R.id.layout_address);
        edit(add, "详细地址", address);
        click(add, R.id.layout_code);
        edit(add, "邮政编码", code);
    }

    /** Taps the area row and the province, city and district in the three pickers. */
    private void pickArea(AddAddressActivity add, String province, String city, String district) {
        // The three pickers open in a chain: province, then city, then district.
        click(add, R.id.layout_area);
        SelectAdressActivity provinces = next(SelectAdressActivity.class);
        tap(provinces, province);
        SelectCityActivity cities = next(SelectCityActivity.class);
        tap(cities, city);
        SelectQuActivity districts = next(SelectQuActivity.class);
        tap(districts, district);
        // Results are handed back innermost first, district to city, city to province, province to
        // form, since each picker relays its child's answer to its own caller.
        returnTo(cities, districts);
        returnTo(provinces, cities);
        returnTo(add, provinces);
    }

    private static void tap(Activity picker, String name) {
        PullToRefreshListView rows = picker.findViewById(R.id.ptlv_PullListview_selectrAdreess);
        // Linear search by the row's tv_name text; an absent name fails the test instead of
        // silently tapping nothing.
        for (int i = 0; i < adapter(rows).getCount(); i++) {
            if (text(row(rows, i), R.id.tv_name).equals(name)) {
                ListView list = rows.getRefreshableView();
                list.performItemClick(row(rows, i), i + list.getHeaderViewsCount(), 0);
                // Idles so the tap's next picker has started before the caller takes it.
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static ListAdapter adapter(PullToRefreshListView rows) {
        // The ListView wraps the adapter in a HeaderViewListAdapter because of its header, so
        // counts and rows come from the wrapped adapter without header offsets.
        return ((HeaderViewListAdapter) rows.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    private static View row(PullToRefreshListView rows, int index) {
        // A null convertView makes the adapter build a new row on every call, so each result
        // reflects the current data but is not attached to the screen.
        return adapter(rows).getView(index, null, rows.getRefreshableView());
    }

    private static void assertShows(ImageView view, String url) throws IOException {
        byte[] picture = fetch(url);
        // Bitmap.sameAs compares dimensions, config and every pixel, so the avatar must match the
        // served image exactly after decoding.
        Bitmap expected = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected));
    }

    private static byte[] fetch(String url) throws IOException {
        // Reads the whole response into memory; an unreachable URL or error status surfaces as
        // IOException.
        try (InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** What the server answers the test itself: the app's envelope. */
    private static JSONObject api(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new java.net.URL(server.base() + path).openConnection();
            // A non-null body turns the request into a POST of UTF-8 bytes; a null body leaves it
            // a plain GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                // Every reply is expected to be a JSON object; the callers read its status or data
                // fields.
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Wraps I/O failures, including error statuses that HttpURLConnection.getInputStream
            // throws as IOException, so helpers and tests need no checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject info() {
        // The data object of user 1's member info, which the tests read for head, nickname and
        // mobile.
        return api("api/member/getinfo&uid=1", null).getJSONObject("data");
    }

    private static JSONArray savedAddresses() {
        // The data array of user 1's stored addresses; tests check its size and fields.
        return api("api/user/getaddress&uid=1", null).getJSONArray("data");
    }

    /** User 1 adds an address in 广东省广州市天河区, as the app posts it. */
    private static void addAddress(String name, String street) {
        // The true flag makes fastjson keep insertion order, so the posted JSON lists fields in
        // the order they are put.
        JSONObject address = new JSONObject(true);
        address.put("id", "0");
        address.put("username", name);
        address.put("mobile", "13912345678");
        address.put("address", street);
        address.put("postid", "510000");
        // These three area ids are the ones the tests then see displayed as 广东省广州市天河区.
        address.put("province", "1");
        address.put("city", "11");
        address.put("district", "111");
        // Seeding fails the test at once unless the server answers status "1".
        assertEquals("1", api("api/user/updates/models/user_address&uid=1", address.toJSONString()).getString("status"));
    }
}
