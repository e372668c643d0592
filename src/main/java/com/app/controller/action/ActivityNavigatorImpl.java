package com.app.controller.action;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.app.controller.AccountController;
import com.app.controller.ActivityNavigator;
import com.app.controller.stack.ActivityStack;
import com.app.listener.ActivityListener;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 导航器: starts activities with a param (extra "param") or a Form (extra "form"), keeps the
 * key/value store shared by the pages and hands out the account API set by the Application.
 */
public class ActivityNavigatorImpl implements ActivityNavigator {

    public static final String EXTRA_PARAM = "param";
    public static final String EXTRA_PARAM_KEY = "param_key";
    public static final String EXTRA_FORM = "form";
    public static final String EXTRA_FLAG = "flag";

    private static ActivityNavigatorImpl instance;

    private final Map<String, Object> values = new HashMap<>();
    private final List<ActivityListener> listeners = new ArrayList<>();
    private WeakReference<Activity> attached;
    private AccountController accountApi;
    private AppConfig appConfig;
    private Context context;
    private boolean debug;
    private boolean clearTop;
    private boolean singleTop;
    private int paramIndex;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized ActivityNavigatorImpl getInstance() {
        if (instance == null) {
            instance = new ActivityNavigatorImpl();
        }
        return instance;
    }

    /**
     * Set once by the Application: the app's router (AppNavigator).
     */
    public void setAccountApi(AccountController accountApi) {
        this.accountApi = accountApi;
    }

    @Override
    public AccountController getAccountApi() {
        return accountApi;
    }

    @Override
    public void attachActivity(Activity activity) {
        // Held weakly so this process-wide singleton does not keep a destroyed activity alive; a
        // null activity clears it.
        attached = activity == null ? null : new WeakReference<>(activity);
        // Iterates over a copy so a listener that registers another listener during the callback
        // does not raise a ConcurrentModificationException.
        for (ActivityListener listener : new ArrayList<>(listeners)) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void putForm(Intent intent, Form form) {
        if (form != null) {
            intent.putExtra(EXTRA_FORM, form);
        }
    }

    //-----键值缓存-----

    @Override
    public synchronized void putValue(String key, Object value) {
        // A null value is stored too, and reads back the same as a missing key.
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T> T getValue(String key, boolean remove) {
        // Unchecked cast: a wrong T fails only at the caller's assignment, with a
        // ClassCastException. With remove set, the value can be read only once.
        return (T) (remove ? values.remove(key) : values.get(key));
    }

    @Override
    public String getStringValueFlag(String key, boolean remove) {
        Object value = getValue(key, remove);
        // A non-string value comes back as its toString text; a missing key gives null, not the
        // text "null".
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String getStringValue(String key) {
        return getStringValueFlag(key, false);
    }

    /**
     * Clears the store and the start flags.
     */
    @Override
    public synchronized void reset() {
        // This also drops values handed to pages through param_key, so a page started before the
        // reset then finds a null param.
        values.clear();
        clearTop = false;
        singleTop = false;
    }

    @Override
    public Context getContext() {
        // Prefers the activity in front, then the application context from initConfig, then the
        // one held by RuntimeData.
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        return context != null ? context : RuntimeData.getInstance().getContext();
    }

    //-----请求-----

    @Override
    public void requestReport(RequestDataCallback<GeneralResultP> callback) {
        requestWithType("report", 0, callback);
    }

    @Override
    public void requestUrlList(RequestDataCallback<ProtocolUrlListP> callback) {
        if (accountApi != null) {
            accountApi.requestUrlList(callback);
        }
    }

    /**
     * A server page url: a full url as is, otherwise base_url + key.
     */
    @Override
    public String getUrl(String key) {
        // Null passes through unchanged. Example: "help" and "/help" both become getURL("/help").
        if (key == null || key.startsWith("http://") || key.startsWith("https://")) {
            return key;
        }
        return RuntimeData.getInstance().getURL(key.startsWith("/") ? key : "/" + key);
    }

    @Override
    public void requestLocation(RequestDataCallback<Location> callback) {
        if (accountApi != null) {
            accountApi.requestLocation(callback);
        }
    }

    @Override
    public void showNotification(Context context, int resIcon, String label) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel. The "app" channel is created on every
            // call, which is allowed for an existing id.
            manager.createNotificationChannel(new NotificationChannel("app", "app", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(context, "app");
        } else {
            builder = new android.app.Notification.Builder(context);
        }
        builder.setSmallIcon(resIcon).setContentTitle(label).setAutoCancel(true);
        // The id is the label's hash, so a new notification with the same label replaces the one
        // shown; a null label uses id 0.
        manager.notify(label == null ? 0 : label.hashCode(), builder.build());
    }

    /**
     * Reports a client event (type, os) to the server.
     */
    @Override
    public void requestWithType(String type, int os, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("os", String.valueOf(os)));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/client/report"), params, callback);
    }

    @Override
    public void initConfig(Context context, AppConfig config, RuntimeData data) {
        // Keeps the application context when there is one, so a passed Activity is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appConfig = config;
        if (data != null && config != null) {
            data.setAppConfig(config);
        }
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
        MLog.i("ActivityNavigator", "debug " + debug);
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public void setToken(String token) {
        // Without the account API the token only goes into the HTTP common fields, not into the
        // account model.
        if (accountApi != null) {
            accountApi.setToken(token);
        } else {
            HTTPCaller.Instance().updateCommonField("token", token);
        }
    }

    @Override
    public void onBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void requestGeneral(String type, RequestDataCallback<GeneralResultP> callback) {
        requestWithType(type, 0, callback);
    }

    @Override
    public void registerListener(ActivityListener listener) {
        // Null and duplicates are ignored, so each listener gets one callback per attach.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Reloads the saved account.
     */
    @Override
    public void refresh() {
        if (accountApi != null) {
            accountApi.refreshAccount();
        }
    }

    /**
     * clearTop: the next start clears the pages above it; singleTop: it reuses the page on top.
     */
    @Override
    public void setFlags(boolean clearTop, boolean singleTop) {
        this.clearTop = clearTop;
        this.singleTop = singleTop;
    }

    /**
     * The page's param: the "param" extra, a value kept in the store ("param_key"), or the form.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T parseExtra(Intent intent) {
        if (intent == null) {
            return null;
        }
        // The order matters. A direct param wins over the store key, and the form is the fallback,
        // so a page started with both a param and a form gets the param.
        if (intent.hasExtra(EXTRA_PARAM)) {
            return (T) intent.getSerializableExtra(EXTRA_PARAM);
        }
        if (intent.hasExtra(EXTRA_PARAM_KEY)) {
            // Read without removal, so the value stays in the store until reset(); a missing key
            // gives null.
            return getValue(intent.getStringExtra(EXTRA_PARAM_KEY), false);
        }
        // Null when no form was put either.
        return (T) intent.getSerializableExtra(EXTRA_FORM);
    }

    @Override
    public String getIntentAction(Intent intent) {
        return intent == null ? null : intent.getAction();
    }

    @Override
    public AppConfig getAppConfig() {
        return appConfig != null ? appConfig : RuntimeData.getInstance().getAppConfig();
    }

    @Override
    public AppCompatActivity getActivity() {
        // The top of the stack wins. The attached activity is used only while it is an
        // AppCompatActivity that is not finishing.
        AppCompatActivity top = ActivityStack.getInstance().getTopActivity();
        if (top != null) {
            return top;
        }
        Activity activity = attached == null ? null : attached.get();
        if (activity instanceof AppCompatActivity && !activity.isFinishing()) {
            return (AppCompatActivity) activity;
        }
        return RuntimeData.getInstance().getCurrentActivity();
    }

    //-----启动页面-----

    @Override
    public void startActivityWithForm(Activity context, Class<? extends Activity> cls, Form form, boolean clear, int key) {
        Intent intent = new Intent(context, cls);
        putForm(intent, form);
        if (clear) {
            // Here clear sets both CLEAR_TOP and SINGLE_TOP, so an existing instance of cls gets
            // onNewIntent instead of being created again.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // A negative key means no result is wanted; the other starters pass -1 for that.
        if (key >= 0) {
            context.startActivityForResult(intent, key);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void startActivityWithUrl(Class<? extends Activity> cls, String url) {
        startActivityWithUrlResult(cls, url, -1);
    }

    @Override
    public void startActivityWithFormResult(Class<? extends Activity> cls, Form form, int key) {
        Intent intent = newIntent(cls);
        putForm(intent, form);
        startIntent(intent, key);
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> cls, int key) {
        startIntent(newIntent(cls), key);
    }

    @Override
    public void startActivityWithFormFlag(Class<? extends Activity> cls, Form form, boolean clear, int key) {
        Intent intent = newIntent(cls);
        putForm(intent, form);
        if (clear) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startIntent(intent, key);
    }

    @Override
    public void startActivityWithUrlResult(Class<? extends Activity> cls, String url, int key) {
        Intent intent = newIntent(cls);
        // The url goes both as "url" and as the param, so parseExtra returns it too.
        intent.putExtra("url", url);
        intent.putExtra(EXTRA_PARAM, url);
        startIntent(intent, key);
    }

    /**
     * Starts cls with a param (Serializable in the intent, anything else through the store), a
     * form and the extra "flag".
     */
    public void startActivity(Class<? extends Activity> cls, Object param, Form form, boolean flag) {
        Intent intent = newIntent(cls);
        if (param instanceof Serializable) {
            // Serializable params travel in the intent. Any other param stays in this process's
            // store and only the key travels.
            intent.putExtra(EXTRA_PARAM, (Serializable) param);
        } else if (param != null) {
            // Example: the third non-serializable param for DetailActivity gets the key
            // "param_DetailActivity_3". The counter is never reset, so keys stay unique across
            // reset().
            String key = "param_" + cls.getSimpleName() + "_" + (++paramIndex);
            putValue(key, param);
            intent.putExtra(EXTRA_PARAM_KEY, key);
        }
        putForm(intent, form);
        intent.putExtra(EXTRA_FLAG, flag);
        startIntent(intent, -1);
    }

    public Intent newIntent(Class<? extends Activity> cls) {
        Intent intent = new Intent(getContext(), cls);
        // The flags from setFlags apply to every later start until setFlags or reset changes them.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * From the activity in front (for a result when key >= 0), else as a new task.
     */
    public void startIntent(Intent intent, int key) {
        Activity activity = getActivity();
        if (activity != null) {
            if (key >= 0) {
                activity.startActivityForResult(intent, key);
            } else {
                activity.startActivity(intent);
            }
            return;
        }
        Context context = getContext();
        if (context == null) {
            MLog.e("ActivityNavigator", "no context to start " + intent.getComponent());
            return;
        }
        // Starting from a non-activity context needs NEW_TASK or Android throws. No result can be
        // delivered on this path, so the key is ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
