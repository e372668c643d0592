package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.WebActivity;
import com.app.controller.AppController;
import com.app.controller.action.UserControllerImpl;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.ScanHistoryCategoryActivity;
import com.g.gysdk.GYManager;
import com.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** person tab, login screen, phone login and one-key login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PersonLoginTest {
    /**
     * Started per test in setUp and stopped in tearDown, so no test sees another's server state.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
        server.setVipGuide(false);
        // These controllers and GYManager keep their state across tests, so each test starts
        // logged out, with no SIM number and no account switch. An empty number makes one-key
        // login fail.
        UserControllerImpl.getInstance().clearUser();
        GYManager.setSimNumber("");
        GYManager.setSwitchAccount(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity startMain() {
        // Marks the first launch as done, so the launcher's next screen is MainActivity.
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes on its own schedule; asking for the next activity earlier would
        // find none.
        AppRun.waitFor(launcher::isFinishing);
        return AppRun.next(launcher, MainActivity.class);
    }

    /**
     * Depth-first search for the first shown TextView whose whole text equals the given one, or
     * null. Hidden views are skipped, so a label on a tab that is not showing does not match.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps what shows the text (or its clickable row); time passes first, past the double-tap filter. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        // Runs what the click posted, so the caller sees its effect at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static MainActivity personTab(MainActivity main, String shown) {
        main.switchTab("个人中心");
        return waitScreen(main, shown);
    }

    private static MainActivity waitScreen(MainActivity main, String shown) {
        try {
            AppRun.waitFor(() -> AppRun.screenText(main).contains(shown));
        } catch (AssertionError e) {
            // Rethrown with the current screen text, which tells why the wait failed.
            throw new AssertionError("\"" + shown + "\" not on screen: " + AppRun.screenText(main));
        }
        return main;
    }

    private static boolean loggedIn() {
        return AppController.getAccountController().isLogin();
    }

    private static void waitToast(String text) {
        try {
            AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" expected, latest: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** the person tab's login goes one-key → main; the tab shows the user, VIP state and menus. */
    @Test
    public void personTabLogsInShowsUserAndOpensMenus() {
        MainActivity main = startMain();
        personTab(main, "游客 | 点击立即登录 | 功能未解锁");
        // Set after the tab shows the guest state and before the tap, so this tap's one-key login
        // succeeds. The user name then reads 用户8000, the number's last four digits.
        GYManager.setSimNumber("13800138000");
        tap(main.findViewById(R.id.tv_login_status));
        AppRun.waitFor(PersonLoginTest::loggedIn);
        // Login ends on a new MainActivity, so later checks use the returned one, not the old one.
        main = personTab(AppRun.next(main, MainActivity.class), "用户8000");
        String text = AppRun.screenText(main);
        assertTrue(text, text.contains("已登录") && text.contains("功能未解锁") && text.contains("隐私政策"));

        tap(root(main), "会员中心");
        // Both the menu row and the open-VIP button must open this same page on the test server's
        // port.
        String vip = "http://127.0.0.1:" + server.getPort() + "/m/products/vip";
        assertEquals(vip, AppRun.next(main, WebActivity.class).getIntent().getStringExtra("url"));
        tap(main.findViewById(R.id.tv_open_vip));
        assertEquals(vip, AppRun.next(main, WebActivity.class).getIntent().getStringExtra("url"));
        tap(root(main), "识图历史");
        AppRun.next(main, ScanHistoryCategoryActivity.class);
    }

    /** logout asks first; "我再想想" keeps the user, "退出登录" logs out; the login entry then falls back to phone login. */
    @Test
    public void logoutAsksThenLogsOut() {
        GYManager.setSimNumber("13800138000");
        MainActivity main = startMain();
        AppController.getAccountController().startLogin();
        AppRun.waitFor(PersonLoginTest::loggedIn);
        main = personTab(AppRun.next(main, MainActivity.class), "用户8000");
        tap(root(main), "退出登录");
        // "退出登录" is both on the page and in the dialog, so searching the dialog's own window
        // decides which one is tapped.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我再想想");
        assertTrue(loggedIn());
        tap(root(main), "退出登录");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        waitToast("已退出登录");
        assertFalse(loggedIn());
        waitScreen(main, "游客 | 点击立即登录");
        // With the number cleared, the login entry's one-key attempt fails and falls back to phone
        // login.
        GYManager.setSimNumber("");
        tap(main.findViewById(R.id.tv_login_status));
        // Read without waiting: tap already ran the posted work that shows this toast.
        assertEquals("一键登录失败，请使用手机号登录", ShadowToast.getTextOfLatestToast());
        AppRun.next(main, PhoneLoginActivity.class);
    }

    /** the agreement must be ticked; then phone login opens and WeChat login reaches main; close finishes. */
    @Test
    public void loginScreenNeedsAgreementThenPhoneOrWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.iv_weixin_login));
        // Until the agreement is ticked, WeChat login only shows this toast and starts nothing.
        assertEquals(login.getString(R.string.please_select_agreement), ShadowToast.getTextOfLatestToast());
        tap(login.findViewById(R.id.tv_agreement));
        tap(login.findViewById(R.id.ll_phone_login));
        AppRun.next(login, PhoneLoginActivity.class);
        tap(login.findViewById(R.id.iv_weixin_login));
        AppRun.waitFor(PersonLoginTest::loggedIn);
        AppRun.next(login, MainActivity.class);
        tap(login.findViewById(R.id.iv_close));
        assertTrue(login.isFinishing());
    }

    /** each field check gives its message; the code request counts down; a wrong code is refused, the right one logs in. */
    @Test
    public void phoneLoginChecksFieldsCountsDownAndLogsIn() {
        PhoneLoginActivity page = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        EditText phone = page.findViewById(R.id.et_phone), code = page.findViewById(R.id.et_verifiycode);
        TextView send = page.findViewById(R.id.tv_send_verifycode);
        View login = page.findViewById(R.id.tv_phone_login);
        tap(login);
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        tap(page.findViewById(R.id.iv_select_privacy));
        tap(send);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits passes the empty check but fails the 11-digit rule.
        phone.setText("1390013");
        tap(login);
        assertEquals("请输入正确的11位手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("13900139000");
        tap(login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        tap(send);
        AppRun.waitFor(() -> StandInServer.lastSmsCode("13900139000") != null);
        // Two seconds into the countdown the button is selected and its label reads 5 and a digit,
        // e.g. "58s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(send.isSelected() && send.getText().toString().matches("5\\ds"));
        String sms = StandInServer.lastSmsCode("13900139000");
        // The wrong code differs from the real one in its first digit, so it can never match by
        // chance.
        code.setText(sms.startsWith("0") ? "111111" : "000000");
        tap(login);
        waitToast("验证码错误");
        code.setText(sms);
        tap(login);
        AppRun.waitFor(PersonLoginTest::loggedIn);
        AppRun.next(page, MainActivity.class);
        assertTrue(page.isFinishing());
    }

    /** no SIM → the failure toast and phone login; "切换账号" → phone login. */
    @Test
    public void oneKeyLoginFallsBackToPhoneLogin() {
        MainActivity main = startMain();
        AppController.getAccountController().startLogin();
        // No SIM number is set in this test, so one-key login fails.
        waitToast("一键登录失败，请使用手机号登录");
        PhoneLoginActivity page = AppRun.next(main, PhoneLoginActivity.class);
        GYManager.setSimNumber("13800138000");
        // With a number set but a switch of account asked for, startLogin goes to phone login
        // again and logs nobody in.
        GYManager.setSwitchAccount(true);
        AppController.getAccountController().startLogin();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.next(page, PhoneLoginActivity.class);
        assertFalse(loggedIn());
    }
}
