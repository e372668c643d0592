package com.app.stats;

import com.app.util.MLog;
import com.app.util.SPManager;

/**
 * Usage counts kept in the settings: app starts, logins and the time of the last save.
 */
public class AppStats {

    private static final String KEY_STARTS = "stats_starts";
    private static final String KEY_LOGINS = "stats_logins";
    private static final String KEY_SAVED_AT = "stats_saved_at";

    private static AppStats instance;

    private int starts;
    private int logins;
    private boolean loaded = false;

    public static synchronized AppStats getInstance() {
        if (instance == null) {
            instance = new AppStats();
        }
        return instance;
    }

    private void load() {
        // The counts are read from the settings once per process; after that the in-memory values
        // are used.
        if (!loaded) {
            starts = SPManager.getInstance().getInt(KEY_STARTS, 0);
            logins = SPManager.getInstance().getInt(KEY_LOGINS, 0);
            loaded = true;
        }
    }

    /**
     * One more app start.
     */
    public synchronized void start() {
        load();
        starts++;
        // Saved after every increment, so a process kill loses at most the current change.
        save();
    }

    /**
     * One more login.
     */
    public synchronized void onLogin() {
        load();
        logins++;
        save();
    }

    public synchronized void save() {
        load();
        SPManager.getInstance().putInt(KEY_STARTS, starts);
        SPManager.getInstance().putInt(KEY_LOGINS, logins);
        // The save time is updated on every save, including the one done by reset.
        SPManager.getInstance().putLong(KEY_SAVED_AT, System.currentTimeMillis());
        MLog.i("AppStats", "starts=" + starts + " logins=" + logins);
    }

    /**
     * Clears the counts (on logout).
     */
    public synchronized void reset() {
        starts = 0;
        logins = 0;
        // Marked as loaded so that save does not read the old counts back over the zeros.
        loaded = true;
        save();
    }
}
