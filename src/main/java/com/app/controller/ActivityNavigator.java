/*
 * Declares the navigation hub: it is given the current Activity, holds key-value data and Forms
 * for the next screen, and starts Activities by class with a Form, URL or request key. It also
 * exposes configuration, account access and several backend requests.
 * BaseController.getActivityNavigator returns ActivityNavigatorImpl's instance, and AppController
 * reads the account controller through getAccountApi.
 */
package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.listener.ActivityListener;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

/**
 * 多元参数导航跳转接口. <br/>
 */
public interface ActivityNavigator {

    /**
     * 设置导航器当前的Activity
     */
    void attachActivity(Activity activity);

    void putForm(Intent intent, Form form);

    /**
     * Stored values are read back by key through getValue, getStringValue or getStringValueFlag.
     */
    void putValue(String key, Object value);

    /**
     * 重新设置
     */
    void reset();

    <T> T getValue(String key, boolean remove);

    String getStringValueFlag(String key, boolean remove);

    String getStringValue(String key);

    /**
     * 获取便捷操作的context
     */
    Context getContext();

    void requestReport(RequestDataCallback<GeneralResultP> callback);

    void requestUrlList(RequestDataCallback<ProtocolUrlListP> callback);

    String getUrl(String key);

    void requestLocation(RequestDataCallback<Location> callback);

    void showNotification(Context context, int resIcon, String label);

    void requestWithType(String type, int os, RequestDataCallback<GeneralResultP> callback);

    void initConfig(Context context, AppConfig config, RuntimeData data);

    void setDebug(boolean debug);

    void setToken(String token);

    void onBack();

    void requestGeneral(String type, RequestDataCallback<GeneralResultP> callback);

    void registerListener(ActivityListener listener);

    void refresh();

    void setFlags(boolean clearTop, boolean singleTop);

    <T> T parseExtra(Intent intent);

    String getIntentAction(Intent intent);

    AppConfig getAppConfig();

    AppCompatActivity getActivity();

    /**
     * AppController.getAccountController casts this result to AppSchemeController, so returning
     * any other AccountController makes that call throw ClassCastException.
     */
    AccountController getAccountApi();

    /**
     * Unlike the other start methods, this one receives the launching Activity as a parameter.
     */
    void startActivityWithForm(Activity context, Class<? extends Activity> cls, Form form, boolean clear, int key);

    void startActivityWithUrl(Class<? extends Activity> cls, String url);

    void startActivityWithFormResult(Class<? extends Activity> cls, Form form, int key);

    void startActivityForResult(Class<? extends Activity> cls, int key);

    void startActivityWithFormFlag(Class<? extends Activity> cls, Form form, boolean clear, int key);

    void startActivityWithUrlResult(Class<? extends Activity> cls, String url, int key);
}
