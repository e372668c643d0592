package com.bravatro.assemble;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.stub.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app under Robolectric: the stand-in server on the port that base_url
 * names, the main looper run until the app's requests have come back, and the activity that the app
 * started last.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in server on a free port and points the app's base_url setting at it. */
    public static StandInServer startServer() {
        // Port 0 lets the system choose a free port, and getPort reads back the one that was
        // bound.
        StandInServer server = StandInServer.start(0);
        System.setProperty("base_url", "http://127.0.0.1:" + server.getPort());
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up 20 seconds after the first check.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Runs all tasks posted to the main thread so far, including request callbacks.
                // The condition is checked afterwards, so waitFor(() -> true) is a single drain of
                // the looper.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for the app");
                }
                // The pause gives background request threads time to post their replies.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as is, so the timeout message is not wrapped. Other exceptions thrown by
            // the condition are wrapped.
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Builds and shows the activity that the app asked to start last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Checks the activity first, then the application, which records starts made from the
        // application context. Each intent is taken off the queue once read.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Only the target class name is compared, not extras or flags.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts a user sees on the screen, in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone subtrees are skipped, since the user cannot see them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Each text is followed by " | ", and the final trim leaves
        // output such as "Next | Skip |".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
