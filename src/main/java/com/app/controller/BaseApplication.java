/*
 * Application subclass that reports app status to the backend and otherwise leaves lifecycle
 * handling to CoreApplication, adding a log line when the app becomes active.
 */
package com.app.controller;

import android.app.NotificationManager;

import com.app.activity.CoreApplication;
import com.app.stats.AppStats;
import com.app.model.dao.DaoManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.util.MLog;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends CoreApplication {

    private boolean initialized = false;

    private NotificationManager notificationManager = null; //通知管理器

    boolean debugMode = false;

    @Override
    public void reportAppStatus(String type, RequestDataCallback<GeneralResultP> callback) {
        //上报App的状态给后台，还可以业务监听处理
        AppController.getUserController().requestBind(type, callback);
        // The bind request goes out for every type; only type "1" adds the event post and the
        // statistics start.
        if ("1".equals(type)) {
            // Posts the autoboxed Integer 7 on the default EventBus, reaching subscribers
            // registered for Integer events.
            EventBus.getDefault().post(7);
            //SQLite的Dao初始化完成后才执行
            if (DaoManager.instance().isOpened()) {
                AppStats.getInstance().start();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void enterBackground() {
        super.enterBackground();
    }

    @Override
    public void becomeActive() {
        super.becomeActive();
        MLog.i("jdoe", "应用到前台上报");
    }
}
