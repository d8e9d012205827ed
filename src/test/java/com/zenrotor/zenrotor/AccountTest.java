/*
 * Drives the account screens end to end through AppHarness: each test starts from the splash
 * screen or a logged-in main screen, fills fields with type, taps with click, and checks toasts
 * and the activity started next. Verification codes are read from server.sms, keyed by mobile
 * number, and a code with an "x" in front serves as a wrong one. Server answers are changed per
 * test with server.on, and AppHarness calls server.reset before each test.
 */
package com.zenrotor.zenrotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrotor.zenrotor.domain.json.User;
import com.zenrotor.zenrotor.server.ApiServer.Reply;
import com.zenrotor.zenrotor.ui.FindPwdAuthActivity;
import com.zenrotor.zenrotor.ui.FindPwdFinalActivity;
import com.zenrotor.zenrotor.ui.LoginActivity;
import com.zenrotor.zenrotor.ui.MainActivity;
import com.zenrotor.zenrotor.ui.RegistAuthActivity;
import com.zenrotor.zenrotor.ui.RegistFinalActivity;
import com.zenrotor.zenrotor.ui.ThirdRegistActivity;
import com.zenrotor.zenrotor.ui.my.activity.MoreActivity;
import com.zenrotor.zenrotor.utils.JsonUtils;
import com.zenrotor.zenrotor.utils.PreferenceUtils;
import com.zenrotor.zenrotor.view.NoScollViewPager;

/** Start, log in, register, find password, the main shell. */
public class AccountTest extends AppHarness {

    @Test
    public void startOpensLoginAndKeepsSettingsAfterTheFirstStart() {
        LoginActivity login = start();
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        PreferenceUtils preferences = PreferenceUtils.getInstance(login);
        // The first start turns set_inform on; the second start must keep the false written here
        // rather than bring the default back.
        assertTrue(preferences.isSetting("set_inform"));
        preferences.setSetting("set_inform", false);
        start();
        assertFalse(preferences.isSetting("set_inform"));
    }

    @Test
    public void logInOpensTheMainTabsSwitchedByTheRadioButtons() {
        // logIn signs in as 13800138000 with 123456, whose account on the server has id 1.
        MainActivity main = logIn();
        assertEquals("1", JsonUtils.getUser(main).getId());
        NoScollViewPager pager = main.findViewById(R.id.pager);
        // Five tab pages; the radio buttons map to pager indexes counted from zero, so
        // radiobutton3 shows page 2 and radiobutton5 page 4.
        assertEquals(5, pager.getAdapter().getCount());
        click(main, R.id.radiobutton3);
        assertEquals(2, pager.getCurrentItem());
        click(main, R.id.radiobutton5);
        assertEquals(4, pager.getCurrentItem());
        // The first back press only warns with a toast; a second press straight after finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersRefusalOrAFailure() {
        LoginActivity login = start();
        // Empty fields are refused before any request, the username first and then the password.
        type(login, R.id.et_username, "");
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空", toast());
        type(login, R.id.et_username, "13800138000");
        type(login, R.id.et_passwd, "");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", toast());
        // 654321 is not the account's password, so the login request is refused.
        type(login, R.id.et_passwd, "654321");
        click(login, R.id.btn_login);
        assertEquals("密码错误", toast());
        // From here the login endpoint answers HTTP 500 with an empty body, which the screen
        // reports as a plain failure.
        server.on("api/member/login", request -> new Reply(500, "text/plain", new byte[0]));
        type(login, R.id.et_passwd, "123456");
        click(login, R.id.btn_login);
        assertEquals("登录失败", toast());
        // Neither the refusals nor the failure start another activity.
        assertNull(started());
    }

    @Test
    public void qqSignInRegistersTheNewAccountThenLogsItInDirectly() {
        LoginActivity login = start();
        // The QQ button leads to registration for an account not yet known, carrying an openid
        // that starts with QQ-.
        click(login, R.id.iv_qq);
        RegistAuthActivity auth = next(RegistAuthActivity.class);
        assertTrue(auth.getIntent().getStringExtra(RegistAuthActivity.OPENID).startsWith("QQ-"));
        RegistFinalActivity last = register(auth, "13900139000");
        // The final registration step is started with the sign-in type QQ along with the openid.
        assertEquals("QQ", last.getIntent().getStringExtra(RegistFinalActivity.TYPE));
        next(MainActivity.class);

        // Clearing the stored user and starting again shows that the two sign-in buttons now
        // behave differently.
        PreferenceUtils.getInstance(login).cleanUserData(User.class);
        login = start();
        click(login, R.id.iv_sina);
        // The Sina account was never registered, so it still goes to registration; started() only
        // reads the intent without creating the screen.
        assertEquals(RegistAuthActivity.class.getName(), started().getComponent().getClassName());
        // The QQ account is now registered, so the same button logs straight in.
        click(login, R.id.iv_qq);
        next(MainActivity.class);
    }

    @Test
    public void leavingLoginExitsOrAfterALogoutReturnsToMain() {
        MainActivity main = logIn();
        // btn_finish on MoreActivity asks for confirmation, and the dialog's neutral button is the
        // one that logs out.
        main.findViewById(R.id.btn_more).performClick();
        MoreActivity more = next(MoreActivity.class);
        click(more, R.id.btn_finish);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // The stored user has been cleared, yet its mobile number stays filled in on the login
        // screen that opens.
        assertNull(JsonUtils.getUser(main).getId());
        LoginActivity login = next(LoginActivity.class);
        assertEquals("13800138000", ((TextView) login.findViewById(R.id.et_username)).getText().toString());
        // Back from this login screen closes it and returns to the main tabs instead of exiting.
        click(login, R.id.ibtn_back);
        assertTrue(login.isFinishing());
        next(MainActivity.class);

        LoginActivity fromStart = start();
        // Opened from the start instead, the back key exits: the login screen finishes and nothing
        // else is started.
        fromStart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fromStart.isFinishing());
        assertNull(started());
    }

    @Test
    public void registerInTwoStepsLogsTheNewUserIn() {
        LoginActivity login = start();
        click(login, R.id.btn_regist);
        register(next(RegistAuthActivity.class), "13700137000");
        // After the two registration steps the new account is logged in, and the stored user has
        // the registered mobile.
        MainActivity main = next(MainActivity.class);
        assertEquals("13700137000", JsonUtils.getUser(main).getMobile());
    }

    @Test
    public void registrationRefusesAWrongCodeABadPasswordAndATakenNumber() {
        LoginActivity login = start();
        click(login, R.id.btn_regist);
        RegistAuthActivity auth = next(RegistAuthActivity.class);
        // The first screen checks in order: a code entered before any was requested is refused,
        // then a five-digit number is refused before a code is sent.
        type(auth, R.id.et_code, "123456");
        click(auth, R.id.btn_next);
        assertEquals("请先获取验证码", toast());
        type(auth, R.id.et_number, "12345");
        click(auth, R.id.btn_code);
        assertEquals("手机号码格式错误", toast());
        type(auth, R.id.et_number, "13800138000");
        click(auth, R.id.btn_code);
        // The code is only checked by the server when the final step is submitted, so a wrong one
        // still opens the final screen and fails there.
        type(auth, R.id.et_code, "x" + server.sms.get("13800138000"));
        click(auth, R.id.btn_next);
        RegistFinalActivity wrong = next(RegistFinalActivity.class);
        type(wrong, R.id.et_passwd, "abcdef");
        type(wrong, R.id.et_passwd_again, "abcdef");
        ((CheckBox) wrong.findViewById(R.id.cb_agree)).setChecked(true);
        click(wrong, R.id.btn_ok);
        assertEquals("验证码错误", toast());
        // Going back to the first screen with the right code opens a new final screen.
        type(auth, R.id.et_code, server.sms.get("13800138000"));
        click(auth, R.id.btn_next);
        RegistFinalActivity last = next(RegistFinalActivity.class);
        // The final screen checks the agreement box before the password length, the length (5 is
        // under 6) before the match, and only then asks the server, which refuses 13800138000 as
        // already registered.
        type(last, R.id.et_passwd, "12345");
        type(last, R.id.et_passwd_again, "12345");
        click(last, R.id.btn_ok);
        assertEquals("请先同意协议", toast());
        ((CheckBox) last.findViewById(R.id.cb_agree)).setChecked(true);
        click(last, R.id.btn_ok);
        assertEquals("密码必须在6-30位之间", toast());
        type(last, R.id.et_passwd, "abcdef");
        type(last, R.id.et_passwd_again, "abcdeg");
        click(last, R.id.btn_ok);
        assertEquals("两次密码输入不一致", toast());
        type(last, R.id.et_passwd_again, "abcdef");
        click(last, R.id.btn_ok);
        assertEquals("该手机号已注册", toast());
        // No step of this run starts the main screen.
        assertNull(started());
    }

    @Test
    public void findPasswordSetsANewPasswordThatLogsIn() {
        LoginActivity login = start();
        click(login, R.id.tv_forget_pwd);
        FindPwdAuthActivity auth = next(FindPwdAuthActivity.class);
        assertEquals("找回密码", ((TextView) auth.findViewById(R.id.tv_title)).getText().toString());
        type(auth, R.id.et_number, "13800138000");
        click(auth, R.id.btn_code);
        type(auth, R.id.et_code, "x" + server.sms.get("13800138000"));
        // Recovery works like registration: a wrong code passes the first step and fails when the
        // new password is submitted.
        click(auth, R.id.btn_next);
        FindPwdFinalActivity wrong = next(FindPwdFinalActivity.class);
        type(wrong, R.id.et_passwd, "abc123");
        type(wrong, R.id.et_passwd_again, "abc123");
        click(wrong, R.id.btn_ok);
        assertEquals("验证码错误", toast());
        type(auth, R.id.et_code, server.sms.get("13800138000"));
        click(auth, R.id.btn_next);
        FindPwdFinalActivity last = next(FindPwdFinalActivity.class);
        type(last, R.id.et_passwd, "abc123");
        type(last, R.id.et_passwd_again, "abc123");
        click(last, R.id.btn_ok);
        // Success returns to the login screen with the new password filled in, so tapping login
        // signs in with it.
        assertEquals("密码修改成功", toast());
        login = next(LoginActivity.class);
        assertEquals("abc123", ((TextView) login.findViewById(R.id.et_passwd)).getText().toString());
        click(login, R.id.btn_login);
        next(MainActivity.class);
    }

    @Test
    public void thirdRegistScreenOpens() {
        // Built without an intent; only its title is checked.
        ThirdRegistActivity screen = Robolectric.buildActivity(ThirdRegistActivity.class).setup().get();
        assertEquals("注册", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Steps 1 and 2 of registration with the code the server texted; returns step 2's screen. */
    private RegistFinalActivity register(RegistAuthActivity auth, String mobile) {
        // Requests a code for the number and enters the one the server texted, read from
        // server.sms.
        type(auth, R.id.et_number, mobile);
        click(auth, R.id.btn_code);
        type(auth, R.id.et_code, server.sms.get(mobile));
        click(auth, R.id.btn_next);
        RegistFinalActivity last = next(RegistFinalActivity.class);
        // secret1 has seven characters, inside the 6-30 range the final step enforces, and the
        // agreement box is ticked so the submission reaches the server.
        type(last, R.id.et_passwd, "secret1");
        type(last, R.id.et_passwd_again, "secret1");
        ((CheckBox) last.findViewById(R.id.cb_agree)).setChecked(true);
        click(last, R.id.btn_ok);
        // Returns the final screen so callers can read the extras it was started with; the caller
        // must still take the activity started next.
        return last;
    }
}
