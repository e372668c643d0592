package com.app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

/**
 * Application基类：记录运行时数据，App进入后台/回到前台时回调并上报状态("0"后台，"1"前台)
 */
public class CoreApplication extends Application {
    /**
     * Number of activities started and not yet stopped. Zero means the app is in the background.
     */
    private int startedCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        RuntimeData.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Only the 0-to-1 step reports "1". While switching pages, the next page starts
                // before the old one stops, so the count stays above 0.
                if (startedCount++ == 0) {
                    becomeActive();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count from going below 0 on an unmatched stop.
                if (startedCount > 0 && --startedCount == 0) {
                    enterBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 上报App状态，子类实现
     */
    public void reportAppStatus(String type, RequestDataCallback<GeneralResultP> callback) {
    }

    /**
     * 进入后台
     */
    public void enterBackground() {
        RuntimeData.getInstance().setBack(true);
        // The callback overrides nothing. The base reportAppStatus ignores it.
        reportAppStatus("0", new RequestDataCallback<GeneralResultP>() {
        });
    }

    /**
     * 回到前台
     */
    public void becomeActive() {
        RuntimeData.getInstance().setBack(false);
        reportAppStatus("1", new RequestDataCallback<GeneralResultP>() {
        });
    }
}
