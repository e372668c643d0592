package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.activity.WebActivity;
import com.app.controller.AppController;
import com.app.controller.action.AppSchemeController;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.ScanHistoryCategoryActivity;
import com.dordabex.accurate.AccurateFragment;
import com.dordabex.identification.IdentificationFragment;
import com.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** url:// opens the web page at the server, app:// routes as AppNavigator writes them. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void urlLinkOpensTheWebPageAtTheServer() {
        MainActivity main = GuideAndMainTest.startMain();
        AppController.getAccountController().openUrl("url://m/agreements/user", true);
        WebActivity web = AppRun.next(main, WebActivity.class);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/m/agreements/user", web.getUrl());
    }

    @Test
    public void appLinksRouteAsWritten() {
        MainActivity main = GuideAndMainTest.startMain();
        AppSchemeController router = AppController.getAccountController();
        // the person menus open their links with openUrl; client links go the same way
        router.openUrl("app://scan_histories/precise", true);
        shadowOf(Looper.getMainLooper()).idle();
        // precise switches to the accurate tab, intelligent to the identification tab.
        assertTrue(GuideAndMainTest.shownFragment(main) instanceof AccurateFragment);
        router.openClientUrl("app://scan_histories/intelligent");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GuideAndMainTest.shownFragment(main) instanceof IdentificationFragment);

        router.openClientUrl("app://scan_histories/category");
        // category opens the history category screen.
        AppRun.next(main, ScanHistoryCategoryActivity.class);
        router.openClientUrl("app://anything/else");
        AppRun.next(main, MainActivity.class);
    }
}
