package com.app.listener;

import android.app.Activity;

/**
 * Activity生命周期回调
 */
public interface ActivityListener {
    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
