package com.bravatro.assemble;

import android.app.Activity;

import com.bravatro.assemble.activity.FirstLauncherActivity;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in server, then the launcher activity under Robolectric, printing
 * what each screen shows as the user moves on. Run by its main method, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Set before runClasses, so it is already in place when the Robolectric runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit status is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void show(String step, Activity activity) {
        System.out.println("[" + step + "] " + activity.getClass().getSimpleName() + ": " + AppRun.screenText(activity));
    }

    @Test
    public void start() {
        StandInServer server = AppRun.startServer();
        try {
            final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            // The launcher finishes itself once it has started the next screen.
            AppRun.waitFor(launcher::isFinishing);
            FirstLauncherActivity guide = AppRun.next(launcher, FirstLauncherActivity.class);
            // The page number only labels the output. The loop ends when the guide finishes after
            // its last tv_next.
            for (int page = 1; !guide.isFinishing(); page++) {
                show("guide " + page, guide);
                guide.findViewById(R.id.tv_next).performClick();
                // Drains the main looper once, so the work posted by the click runs before the
                // next check.
                AppRun.waitFor(() -> true);
            }
            MainActivity main = AppRun.next(guide, MainActivity.class);
            // The texts must match the tab names that switchTab accepts.
            for (String tab : new String[]{"精准识图", "智能识图", "个人中心"}) {
                main.switchTab(tab);
                AppRun.waitFor(() -> true);
                show(tab, main);
            }
        } finally {
            // The server is stopped even if a step failed.
            server.stop();
        }
    }
}
