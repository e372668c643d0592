package com.app.controller.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.activity.WebActivity;
import com.app.callback.WeexCallback;
import com.app.controller.AccountController;
import com.app.controller.AccountModel;
import com.app.controller.AppController;
import com.app.controller.ScanListener;
import com.app.controller.stack.ActivityStack;
import com.app.gy.ThirdLoginCallback;
import com.app.gy.ThirdLoginManager;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.PushShare;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.app.navigator.ViewNavigator;
import com.app.share.ShareManager;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 路由: opens pages and links (app://, url://, http), keeps the account and answers the scan
 * events. The app's navigator (AppNavigator) is the concrete one.
 */
public abstract class AppSchemeController implements AccountController, ScanListener {

    private static final String TAG = "AppSchemeController";
    public static final String ACTION_PAY_SUCCESS = "action.com.google.web.load";
    public static final String ACTION_PAY_CANCEL = "action.pay.cancel";

    /**
     * Claims links opened from the web recharge dialog before they are routed (may be null).
     */
    protected ViewNavigator paymentResultListener;

    /**
     * The in-memory account; saveAccount writes the stored copy in SPManager and refreshAccount
     * reads it back.
     */
    private final AccountModel accountModel = new AccountModel();
    /**
     * Platforms bound in this process, kept in memory only; clearAccount empties the set.
     */
    private final Set<String> boundPlatforms = new HashSet<>();
    private boolean sessionActive = true;
    private boolean switchOn = false;
    private String pendingUserData = "";

    //-----路由-----

    public void openUrl(String url, boolean excludeH5) {
        openActivity(null, url, excludeH5);
    }

    public void openClientUrl(String url) {
        openUrl(url, false);
    }

    /**
     * The one core for every link: app:// goes to openAppUrl, url://path opens the web page at
     * RuntimeData.getURL("/path"), http(s) opens the web page at the url itself.
     */
    public void openActivity(Class<? extends Activity> cls, String url, boolean excludeH5) {
        // Null or empty links are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("app://")) {
            openAppUrl(url, null, null);
            return;
        }
        String webUrl;
        if (url.startsWith("url://")) {
            webUrl = RuntimeData.getInstance().getURL("/" + url.substring("url://".length()));
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            webUrl = url;
        } else if (url.startsWith("/")) {
            webUrl = RuntimeData.getInstance().getURL(url);
        } else {
            MLog.e(TAG, "unknown url " + url);
            return;
        }
        if (cls == null) {
            cls = WebActivity.class;
        }
        // newIntent applies the navigator's clearTop and singleTop flags. startIntent falls back
        // to a new task when no activity is shown.
        Intent intent = ActivityNavigatorImpl.getInstance().newIntent(cls);
        intent.putExtra(WebActivity.URL, webUrl);
        intent.putExtra(ActivityNavigatorImpl.EXTRA_PARAM, webUrl);
        intent.putExtra("exclude_h5", excludeH5);
        ActivityNavigatorImpl.getInstance().startIntent(intent, -1);
        onUrlOpened(webUrl);
    }

    /**
     * Base routes: app://users/login and app://users/logout. Returns false for any other link so
     * the app's navigator can route it.
     */
    public boolean openAppUrl(String url, String title, WeexCallback callback) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("app://users/login")) {
            startLogin();
        } else if (url.startsWith("app://users/logout")) {
            logout();
        } else {
            return false;
        }
        // The callback gets the link itself as its key, and only for a handled route.
        if (callback != null) {
            callback.weexCallback(url, null);
        }
        return true;
    }

    public void openPage(Class<? extends Activity> cls) {
        ActivityNavigatorImpl.getInstance().startActivity(cls, null, null, false);
    }

    public void openPage(Class<? extends Activity> cls, Object param) {
        ActivityNavigatorImpl.getInstance().startActivity(cls, param, null, false);
    }

    /**
     * The flag travels as the intent extra "flag" and, without a form, as the page's param.
     */
    public void openPage(Class<? extends Activity> cls, Form form, boolean flag) {
        // Example: openPage(cls, null, true) passes Boolean.TRUE as the param and true as "flag".
        // With a form the param is null, so parseExtra returns the form.
        ActivityNavigatorImpl.getInstance().startActivity(cls, form == null ? Boolean.valueOf(flag) : null, form, flag);
    }

    /**
     * 网页充值
     */
    public void showWebRecharge(String url) {
        // Recharge pages open with excludeH5 set.
        openUrl(url, true);
    }

    /**
     * Opens the link of a chat message (tip tapped). Returns false when there is nothing to open.
     */
    public boolean reportChat(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        openClientUrl(url);
        return true;
    }

    /**
     * true when the kept client config is in review (auth) mode; then one-key login is skipped.
     */
    public boolean hasAuthVersion() {
        Object config = AppController.getActivityNavigator().getValue("auth_version", false);
        if (config == null) {
            return false;
        }
        // The kept value must convert to a JSON object, such as a map or a bean; a plain value
        // would fail this cast.
        JSONObject json = (JSONObject) JSON.toJSON(config);
        // A missing field reads as false.
        return json.getBooleanValue("auth_version");
    }

    /**
     * 退出登录: clears the account, shows the message and opens the url, or the login when there
     * is no url.
     */
    public void logout(String message, String url) {
        // The account is cleared first, so the url or the login page opens with no account.
        clearAccount();
        if (!TextUtils.isEmpty(message)) {
            Context context = RuntimeData.getInstance().getContext();
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            openClientUrl(url);
        } else {
            startLogin();
        }
    }

    @Override
    public void logout() {
        logout(null, null);
    }

    /**
     * 重置会话
     */
    public void resetSession() {
        // The pending data is dropped before the session restarts.
        pendingUserData = "";
        stopSession();
        startSession();
    }

    public String getPendingUserData() {
        return pendingUserData;
    }

    public void setPendingUserData(String data) {
        pendingUserData = data == null ? "" : data;
    }

    /**
     * 退出应用: closes every open page.
     */
    public void exitApp() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * 手机号登录页; the flag says it was reached from the account logoff.
     */
    public abstract void startPhoneLogin(boolean isFromAccountLogoff);

    public abstract boolean isWebPageShowing();

    public abstract void onUrlOpened(String url);

    public abstract String getCurrentPage();

    protected abstract void showVipPopup(Recharge recharge);

    public abstract void handlePushShare(PushShare pushShare);

    public abstract void onShare(ShareB share);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void openWeex(String url, WeexCallback callback);

    public abstract void showNotice(String message, String url);

    public abstract void handleRecharge(Recharge recharge);

    public abstract void handleChat(Chat chat);

    public abstract void onFailure(int error, String message);

    public abstract void onRefresh();

    public abstract boolean shouldIntercept();

    //-----账号-----

    /**
     * os: 1 = WeChat (errCode, "0" = paid), 2 = Alipay (resultStatus, "9000" = paid). The answer
     * goes out as the pay broadcast the payment dialogs listen to.
     */
    @Override
    public void onResult(int os, String result) {
        // Any other os or result code, null included, counts as cancelled.
        boolean paid = (os == 1 && "0".equals(result)) || (os == 2 && "9000".equals(result));
        Context context = RuntimeData.getInstance().getContext();
        // Without a context no broadcast is sent, so the dialogs get neither answer.
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(paid ? ACTION_PAY_SUCCESS : ACTION_PAY_CANCEL));
        }
    }

    @Override
    public void stopSession() {
        sessionActive = false;
    }

    @Override
    public void startSession() {
        sessionActive = true;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    @Override
    public void saveAccount(String uid, String phone, String token, boolean remember) {
        // The setters turn null into "", so the stored strings are never null.
        accountModel.setUid(uid);
        accountModel.setPhone(phone);
        accountModel.setToken(token);
        accountModel.setRemember(remember);
        SPManager sp = SPManager.getInstance();
        sp.putString("account_uid", accountModel.getUid());
        sp.putString("account_phone", accountModel.getPhone());
        // The token is stored only when remember is set, while the in-memory model keeps it either
        // way; uid and phone are always stored.
        sp.putString("account_token", remember ? accountModel.getToken() : "");
        sp.putBoolean("account_remember", remember);
    }

    @Override
    public void refreshAccount() {
        SPManager sp = SPManager.getInstance();
        accountModel.setUid(sp.getString("account_uid", ""));
        accountModel.setPhone(sp.getString("account_phone", ""));
        accountModel.setToken(sp.getString("account_token", ""));
        accountModel.setRemember(sp.getBoolean("account_remember", false));
        // Only a non-empty stored token is pushed on; an empty one leaves the current token in
        // place.
        if (!TextUtils.isEmpty(accountModel.getToken())) {
            setToken(accountModel.getToken());
        }
    }

    @Override
    public void clearAccount() {
        accountModel.clear();
        boundPlatforms.clear();
        // Writing empty values overwrites the stored copy. accountModel.clear() alone would reset
        // only memory, and the next refreshAccount would restore the old account.
        saveAccount("", "", "", false);
        UserControllerImpl.getInstance().clearUser();
        RuntimeData.getInstance().setLoginStatus(false);
    }

    @Override
    public boolean isValid(String token) {
        // An empty token never matches, even when the kept token is empty as well.
        return !TextUtils.isEmpty(token) && token.equals(accountModel.getToken());
    }

    @Override
    public AccountModel getAccountModel() {
        return accountModel;
    }

    @Override
    public boolean isLogin() {
        return UserControllerImpl.getInstance().isLoggedIn();
    }

    @Override
    public boolean isVip() {
        User user = UserControllerImpl.getInstance().getUser();
        return user != null && user.isVip();
    }

    @Override
    public void setLoggedIn(String token, boolean loggedIn) {
        if (loggedIn) {
            setToken(token);
        } else {
            // A token other than the current one is left in place; only the login status changes.
            removeToken(token);
        }
        RuntimeData.getInstance().setLoginStatus(loggedIn);
    }

    @Override
    public void bindAccount(final String type, String token) {
        AppController.getUserController().requestBind(type, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (obj != null && obj.isErrorNone()) {
                    // Only a successful bind marks the platform.
                    boundPlatforms.add(type);
                }
            }
        });
    }

    /**
     * Third-party sign-in, then the server login; the callback gets "" on failure.
     */
    @Override
    public void loginWithCallback(final String type, final WeexCallback callback) {
        Context context = RuntimeData.getInstance().getContext();
        ThirdLoginManager.getInstance().login(context, type, new ThirdLoginCallback() {
            @Override
            public void login(String code, String platform) {
                ThirdLogin third = new ThirdLogin();
                third.setCode(code);
                third.setPlatform(platform);
                // The server login gets the platform reported by the sign-in, not the requested
                // type.
                loginThird(third, platform, callback);
            }

            @Override
            public void onThirdLoginCancel() {
                // Cancel and sign-in errors both answer "", so the callback cannot tell them
                // apart.
                answer(callback, "");
            }

            @Override
            public void onThirdLogin(String message) {
                answer(callback, "");
            }
        });
    }

    @Override
    public void bindCallback(final String type, final WeexCallback callback) {
        Context context = RuntimeData.getInstance().getContext();
        ThirdLoginManager.getInstance().login(context, type, new ThirdLoginCallback() {
            @Override
            public void login(String code, final String platform) {
                AppController.getUserController().requestBind(platform, new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        boolean ok = obj != null && obj.isErrorNone();
                        if (ok) {
                            boundPlatforms.add(platform);
                        }
                        // The key is the bound platform on success and "" otherwise.
                        answer(callback, ok ? platform : "");
                    }
                });
            }

            @Override
            public void onThirdLoginCancel() {
                answer(callback, "");
            }

            @Override
            public void onThirdLogin(String message) {
                answer(callback, "");
            }
        });
    }

    private void answer(WeexCallback callback, String key) {
        if (callback != null) {
            callback.weexCallback(key, null);
        }
    }

    @Override
    public void share(ShareB model) {
        ShareManager.getInstance(RuntimeData.getInstance().getContext()).share(model);
    }

    @Override
    public void requestPayments(String payment, RequestDataCallback<PaymentsP> callback) {
        AppController.getConfigController().requestPaymentsByType(payment, callback);
    }

    @Override
    public void requestUpdate(boolean isQuery, RequestDataCallback<UpdateP> callback) {
        // query=1 for a query and 0 otherwise.
        HTTPCaller.Instance().get(UpdateP.class, RuntimeData.getInstance().getURL("/api/client/update?query=" + (isQuery ? 1 : 0)), callback);
    }

    @Override
    public void requestUrlList(RequestDataCallback<ProtocolUrlListP> callback) {
        HTTPCaller.Instance().get(ProtocolUrlListP.class, RuntimeData.getInstance().getURL("/api/client/urls"), callback);
    }

    @Override
    public void requestNotice(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/client/notice"), callback);
    }

    @Override
    public void requestThemes(RequestDataCallback<ClientThemesP> callback) {
        HTTPCaller.Instance().get(ClientThemesP.class, RuntimeData.getInstance().getURL("/api/client/themes"), callback);
    }

    @Override
    public void requestLocation(RequestDataCallback<Location> callback) {
        HTTPCaller.Instance().get(Location.class, RuntimeData.getInstance().getURL("/api/users/location"), callback);
    }

    /**
     * The switch is kept here; with isQuery the call only reads it, otherwise it flips it.
     */
    @Override
    public void requestSwitch(boolean isQuery, RequestDataCallback<Boolean> callback) {
        if (!isQuery) {
            // Local state only: no request is made, and the switch starts off in every new
            // instance.
            switchOn = !switchOn;
        }
        if (callback != null) {
            callback.dataCallback(switchOn);
        }
    }

    @Override
    public void requestCode(String phone) {
        AppController.getUserController().requestCode(phone, null);
    }

    @Override
    public void requestRegister(String phone, String type, String code, String token, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(true, "mobile", phone));
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("code", code));
        params.add(new NameValuePair("sms_token", token));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/login"), params, callback);
    }

    @Override
    public boolean isBound(String platform) {
        return boundPlatforms.contains(platform);
    }

    /**
     * Clears the kept page values (the key/value store).
     */
    @Override
    public void clearCache() {
        AppController.getActivityNavigator().reset();
    }

    @Override
    public void removeToken(String token) {
        // An empty token or the current one clears the token; any other token leaves it set.
        if (TextUtils.isEmpty(token) || token.equals(accountModel.getToken())) {
            setToken("");
        }
    }

    @Override
    public void loginThird(ThirdLogin third, final String type, final WeexCallback callback) {
        AppController.getUserController().loginThird(third, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                boolean ok = user != null && user.isErrorNone();
                if (ok) {
                    boundPlatforms.add(type);
                }
                answer(callback, ok ? type : "");
            }
        });
    }

    @Override
    public void setToken(String token) {
        // The same token goes to the model, the user controller and the HTTP fields, so the three
        // stay in step.
        accountModel.setToken(token);
        UserControllerImpl.getInstance().setToken(token);
        // An empty token is passed on as null rather than "".
        HTTPCaller.Instance().updateCommonField("token", TextUtils.isEmpty(token) ? null : token);
    }

    @Override
    public void setPhone(String phone) {
        accountModel.setPhone(phone);
    }
}
