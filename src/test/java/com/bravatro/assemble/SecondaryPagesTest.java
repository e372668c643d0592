package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.app.activity.WebActivity;
import com.app.controller.AppController;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.LogoffActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MessageNotificationActivity;
import com.bravatro.assemble.activity.OnlineServiceActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** About, logoff, messages and online service, opened by the router's openAboutMe/openLogoff/openOnlineService. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryPagesTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String row(ListView list, int i) {
        // The list's items are maps; the row's text is under "content".
        return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("content"));
    }

    private static String toast() {
        // Runs queued main-looper work first, so a toast posted by the last click is the one read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        MainActivity main = GuideAndMainTest.startMain();
        AppController.getAccountController().openAboutMe();
        String screen = AppRun.screenText(AppRun.next(main, AboutMeActivity.class));
        assertTrue(screen, screen.contains("识图") && screen.contains("版本 1.0"));
    }

    @Test
    public void logoffNeedsLoginThenOpensPhoneLoginWithTheFlag() {
        MainActivity main = GuideAndMainTest.startMain();
        AppController.getAccountController().openLogoff();
        final LogoffActivity logoff = AppRun.next(main, LogoffActivity.class);
        logoff.findViewById(R.id.tv_confirm).performClick();
        // Logoff is refused while nobody is logged in, and the screen stays open.
        AppRun.waitFor(() -> "请先登录".equals(toast()));
        assertFalse(logoff.isFinishing());

        // After one-key login the same confirm logs off, finishes this screen and opens phone
        // login with the "flag" extra true.
        AppController.getUserController().oneKeyLogin("13800138000", "CM", null);
        AppRun.waitFor(() -> AppController.getAccountController().isLogin());
        logoff.findViewById(R.id.tv_confirm).performClick();
        AppRun.waitFor(() -> logoff.isFinishing());
        assertFalse(AppController.getAccountController().isLogin());
        PhoneLoginActivity login = AppRun.next(logoff, PhoneLoginActivity.class);
        assertTrue(login.getIntent().getBooleanExtra("flag", false));
    }

    @Test
    public void messagesListTheChatsAndOpenTheirLinks() {
        final MessageNotificationActivity messages = Robolectric.buildActivity(MessageNotificationActivity.class).setup().get();
        final ListView list = messages.findViewById(R.id.lv_messages);
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(row(list, 0).startsWith("您好，欢迎使用"));
        // Tapping the first message opens its link in the web screen.
        shadowOf(list).performItemClick(0);
        WebActivity web = AppRun.next(messages, WebActivity.class);
        assertTrue(web.getUrl().endsWith("/m/service"));
    }

    @Test
    public void onlineServiceShowsTheChatsAndSendsOne() {
        MainActivity main = GuideAndMainTest.startMain();
        AppController.getAccountController().openOnlineService();
        OnlineServiceActivity service = AppRun.next(main, OnlineServiceActivity.class);
        final ListView list = service.findViewById(R.id.lv_chats);
        // The chat starts with one entry. An empty input is refused with a toast.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        service.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", toast());

        final EditText input = service.findViewById(R.id.et_content);
        input.setText("发票识别不了");
        service.findViewById(R.id.tv_send).performClick();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        // The sent text becomes the second row, and the input is cleared.
        assertEquals("发票识别不了", row(list, 1));
        assertEquals("", input.getText().toString());
    }
}
