package com.app.model;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.app.util.StorageUtil;

/**
 * 运行时数据: the application Context, the activity in front, the background flag and the login
 * state. One instance for the whole app; it is a RuntimeData so both getInstance() agree.
 */
public class BaseRuntimeData {

    private static RuntimeData instance;

    private Context context;

    private AppCompatActivity currentActivity;

    private boolean back = false;

    public boolean isLogin = false;

    protected BaseRuntimeData() {
    }

    /**
     * Always creates the RuntimeData subclass. The protected constructor keeps a bare
     * BaseRuntimeData from being made elsewhere.
     */
    public static synchronized RuntimeData getInstance() {
        if (instance == null) {
            instance = new RuntimeData();
        }
        return instance;
    }

    /**
     * Called once by the Application in onCreate. Keeps the application context only.
     */
    public void init(Context context) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // StorageUtil.context stays unset until init runs.
        StorageUtil.context = this.context;
    }

    /**
     * null until init has run.
     */
    public Context getContext() {
        return context;
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        currentActivity = activity;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * true while the app is in the background
     */
    public void setBack(boolean back) {
        this.back = back;
    }

    public boolean isBack() {
        return back;
    }

    public void setLoginStatus(boolean login) {
        isLogin = login;
    }
}
