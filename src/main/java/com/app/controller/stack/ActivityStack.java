package com.app.controller.stack;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的Activity栈, BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class ActivityStack {

    private static ActivityStack instance;
    /**
     * Kept in opening order, so the last entry is the newest.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void add(Activity activity) {
        // Nulls and duplicates are ignored, so one remove always takes an activity out.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The last opened AppCompatActivity that is not finishing, or null.
     */
    public synchronized AppCompatActivity getTopActivity() {
        // Searches from the newest entry, skipping finishing activities and those that are not
        // AppCompatActivity.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity instanceof AppCompatActivity && !activity.isFinishing()) {
                return (AppCompatActivity) activity;
            }
        }
        return null;
    }

    public synchronized int size() {
        return activities.size();
    }

    /**
     * 关闭所有页面
     */
    public synchronized void finishAll() {
        // Iterates over a copy, so a remove during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once, so the later onDestroy removes find nothing.
        activities.clear();
    }
}
