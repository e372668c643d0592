/*
 * Adapts the scheme controller to this app. Logout resets the saved language, the login flag, the
 * stats and the session. URLs open in WebActivity. A non-empty opened URL starts a six-second
 * timer that watches whether the app has left the foreground. VIP and push-share events open
 * RechargeDialog or ShareDialog on the current activity and are skipped when that activity is not
 * usable. The only state is webUrl, which onUrlOpened writes and getCurrentPage reads; the
 * remaining overrides have empty bodies.
 */
package com.bravatro.pakage.controller;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.WebActivity;
import com.app.controller.action.AppSchemeController;
import com.app.executor.TaskExecutors;
import com.app.stats.AppStats;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.PushShare;
import com.app.model.protocol.bean.Recharge;
import com.app.callback.WeexCallback;
import com.app.util.BaseUtil;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.pakage.dialog.RechargeDialog;
import com.bravatro.pakage.dialog.ShareDialog;

public abstract class BaseAppController extends AppSchemeController {
    /**
     * Holds the last URL passed to onUrlOpened. It starts empty and may be overwritten with an
     * empty or null URL.
     */
    private String webUrl = "";

    @Override
    public void logout(String message, String url) {
        // The base logout runs first; the local language, login flag, stats and session are
        // cleared after it, in that order.
        super.logout(message, url);
        updateLanguage();
        BaseRuntimeData.getInstance().setLoginStatus(false);
        AppStats.getInstance().reset();
        resetSession();
    }

    // Resets the saved language to the default one and passes it to the HTTP layer
    private void updateLanguage() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // With no current activity nothing is saved, and the HTTP "lang" field keeps its old
        // value.
        if (activity != null) {
            LocalManageUtil.saveSelectLanguage(activity, 0);
            // The language string read back after saving index 0 is what the HTTP layer receives,
            // not the index itself.
            String currentLang = LocalManageUtil.getLocalSaveLanguage(activity);
            HTTPCaller.Instance().updateCommonField("lang", currentLang);
        }
    }

    @Override
    public void openUrl(String url, boolean excludeH5) {
        openActivity(WebActivity.class, url, excludeH5);
    }

    @Override
    public boolean isWebPageShowing() {
        // True only while the activity tracked by RuntimeData is a WebActivity or a subclass of
        // it.
        return RuntimeData.getInstance().getCurrentActivity() instanceof WebActivity;
    }

    @Override
    public void onUrlOpened(String url) {
        // Monitoring starts only for a non-empty URL, but the stored page is updated in every
        // case, so an empty or null URL clears getCurrentPage.
        if (!TextUtils.isEmpty(url)) {
            monitorForeground();
        }

        webUrl = url;
    }

    @Override
    public String getCurrentPage() {
        return webUrl;
    }

    private void monitorForeground() {
        // The timer runs 6000 ms with a 2000 ms interval, so onTick fires roughly at 6000, 4000
        // and 2000 ms remaining and then onFinish runs. Each tick that finds the app in the
        // background calls setTopApp(false).
        final CountDownTimer timer = new CountDownTimer(6000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("ansen", "context:" + context + " 是否前台:" + BaseUtil.isRunningForeground(context));
                if (context != null) {
                    if (!BaseUtil.isRunningForeground(context)) {
                        MLog.i("ansen", "AppUtil.setTopApp false");
                        BaseUtil.setTopApp(context, false);
                    }
                }
            }

            @Override
            public void onFinish() {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("ansen", "AppUtil.setTopApp true");
                // Runs once when the six seconds end, whatever the ticks observed.
                BaseUtil.setTopApp(context, true);
            }
        };
        timer.start();
    }


    @Override
    protected void showVipPopup(Recharge recharge) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // When there is no current activity or Util.isActivityUseable rejects it, the popup is
        // dropped silently.
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        RechargeDialog rechargeDialog = new RechargeDialog(activity);
        // Data is bound before show, so the dialog first appears with its products, channels and
        // banners already set.
        rechargeDialog.showRecharge(recharge);
        rechargeDialog.show();

    }

    @Override
    public void handlePushShare(final PushShare pushShare) {
        // The dialog is built on the main thread, as Android dialogs require. The current activity
        // is looked up when the task runs, not when the push arrives.
        TaskExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                ShareDialog dialog = new ShareDialog(activity, pushShare);
                dialog.show();
            }
        });
    }

    /**
     * This and the following overrides have empty bodies, so these events are ignored here and the
     * passed callbacks are never invoked.
     */
    @Override
    public void onShare(ShareB share) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void requestUrlList(RequestDataCallback<ProtocolUrlListP> dataCallback) {

    }

    @Override
    public void openWeex(String url, WeexCallback callback) {

    }

    @Override
    public void showNotice(String message, String url) {

    }


    @Override
    public void requestThemes(RequestDataCallback<ClientThemesP> dataCallback) {

    }
}
