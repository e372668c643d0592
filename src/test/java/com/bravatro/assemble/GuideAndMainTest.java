package com.bravatro.assemble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.controller.AppController;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.FirstLauncherActivity;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.pakage.dialog.OpenVipDialog;
import com.dordabex.accurate.AccurateFragment;
import com.dordabex.auth.main.AuthMainWidget;
import com.dordabex.identification.PersonFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.stub.server.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The guide, the main screen (tabs, VIP guide, Back twice, event 7) and the review-mode main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndMainTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A later start: the launcher keeps the config and opens the main screen. */
    static MainActivity startMain() {
        // With is_first_launcher false this counts as a later start, so the launcher leads to the
        // main screen and not to the guide.
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The next activity is read only after the launcher has finished, so the main screen has
        // been started by then.
        AppRun.waitFor(() -> launcher.isFinishing());
        return AppRun.next(launcher, MainActivity.class);
    }

    /**
     * Returns the one fragment that is not hidden, or null if all are hidden; fails if two are
     * shown at once.
     */
    static Fragment shownFragment(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull("one fragment shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void clickTab(MainActivity main, int index) {
        CommonTabLayout tabs = main.findViewById(R.id.tl_bottom);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // Runs what the click posted to the main looper, so the fragment switch is done before the
        // caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void guidePagesMoveWithNextThenOpenMain() {
        FirstLauncherActivity guide = Robolectric.buildActivity(FirstLauncherActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        LinearLayout dots = guide.findViewById(R.id.ll_indicator);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Pages 1 to 3: each Next moves the pager by one and moves the selected dot with it,
        // clearing the previous dot.
        for (int page = 1; page < 4; page++) {
            guide.findViewById(R.id.tv_next).performClick();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(dots.getChildAt(page).isSelected());
            assertFalse(dots.getChildAt(page - 1).isSelected());
        }
        // The fourth and last page; from here Next finishes the guide instead of paging.
        assertEquals("低电量提醒", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.tv_next).performClick();
        assertTrue(guide.isFinishing());
        AppRun.next(guide, MainActivity.class);
    }

    @Test
    public void mainTabsSwitchAndTheVipGuideShows() {
        MainActivity main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With the server's default config the VIP guide shows on the main screen; it is dismissed
        // so the tabs can be used.
        assertTrue(dialog instanceof OpenVipDialog && dialog.isShowing());
        dialog.dismiss();
        String screen = AppRun.screenText(main);
        assertTrue(screen, screen.contains("精准识图") && screen.contains("智能识图") && screen.contains("个人中心"));

        clickTab(main, 2);
        assertTrue(shownFragment(main) instanceof PersonFragment);
        // switchTab finds the tab by its title; 精准识图 is tab 0.
        main.switchTab("精准识图");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shownFragment(main) instanceof AccurateFragment);
        assertEquals(0, ((CommonTabLayout) main.findViewById(R.id.tl_bottom)).getCurrentTab());

        // event 7 uploads the user data kept before login, once
        AppController.getAccountController().setPendingUserData("{\"a\":1}");
        EventBus.getDefault().post(7);
        // The pending data is left as the empty string, so a later event 7 has nothing more to
        // upload.
        assertEquals("", AppController.getAccountController().getPendingUserData());
    }

    @Test
    public void noVipGuideWhenTheConfigDoesNotAsk() {
        server.setVipGuide(false);
        startMain();
        // Null means no dialog at all was shown while the main screen started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAppExemptFromBatteryOptimisationOpensNoSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The app is exempt, and a battery settings screen exists to resolve, so only the
        // exemption can keep that screen from opening.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "BatterySettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), settings);
        MainActivity main = startMain();
        // Null means the main screen started no activity after itself.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backOnceWarnsBackTwiceExits() {
        MainActivity main = startMain();
        main.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first Back only shows the warning and keeps the screen open.
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void reviewModeShowsTheAuthMainTabs() {
        server.setAuthVersion(true);
        MainActivity main = startMain();
        // In review mode the main layout holds AuthMainWidget, which brings its own three tabs.
        assertTrue(main.findViewById(R.id.widget) instanceof AuthMainWidget);
        CommonTabLayout tabs = main.findViewById(R.id.tl_bottom);
        assertEquals(3, tabs.getTabCount());
        Fragment first = shownFragment(main);
        clickTab(main, 1);
        assertEquals(1, tabs.getCurrentTab());
        Fragment second = shownFragment(main);
        // Compared by reference: each tab keeps its own fragment instance.
        assertTrue(second != first);
        main.switchTab("个人中心");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentTab());
        Fragment third = shownFragment(main);
        assertTrue(third != first && third != second);
        // the person tab's 智能识图 row: its link switches through switchTab
        AppController.getAccountController().openUrl("app://scan_histories/intelligent", true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());
        // Coming back to tab 1 shows the very fragment shown there before, not a new one.
        assertTrue(shownFragment(main) == second);
    }
}
