package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.controller.AppController;
import com.app.model.protocol.ClientConfigP;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.FirstLauncherActivity;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** the start requests the client config and opens the guide once, the main screen afterwards. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Each test starts its own server and tearDown stops it, so no answer or state carries
        // over from one test to the next.
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartKeepsTheConfigAndOpensTheGuide() {
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes once it has routed on, so the config request has been answered by
        // the time this returns.
        AppRun.waitFor(() -> launcher.isFinishing());
        ClientConfigP config = AppController.getActivityNavigator().getValue("auth_version", false);
        assertTrue(config.isErrorNone());
        FirstLauncherActivity guide = AppRun.next(launcher, FirstLauncherActivity.class);
        // The first start clears the flag, which is what sends every later start past the guide.
        assertEquals(false, SPManager.getInstance().getBoolean("is_first_launcher", true));
    }

    @Test
    public void laterStartOpensTheMainScreen() {
        // Clearing the flag beforehand makes this start take the later-start path.
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.waitFor(() -> launcher.isFinishing());
        MainActivity main = AppRun.next(launcher, MainActivity.class);
        assertTrue(AppRun.screenText(main).contains("个人中心"));
    }
}
