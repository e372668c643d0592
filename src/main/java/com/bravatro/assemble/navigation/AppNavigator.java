/*
 * Turns app-wide controller events into screens and dialogs, mostly by calling openPage or by
 * showing a dialog or tip on the current activity. The web recharge dialog and the chat tip are
 * held in fields, so a new event is dropped while the previous one is still showing. Login tries
 * one-key login with the page built by buildOneKeyLoginConfig. It falls back to PhoneLoginActivity
 * when an auth version is set, when the user switches account, or when one-key login fails. Scan
 * bitmaps are handed to the crop screen through the activity navigator's value store.
 */
package com.bravatro.assemble.navigation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.callback.WeexCallback;
import com.app.controller.AppController;
import com.app.controller.stack.ActivityStack;
import com.app.gy.OneKeyLoginCallback;
import com.app.gy.OneKeyLoginConfig;
import com.app.gy.OneKeyLoginManager;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.views.TopTipView;
import com.g.gysdk.cta.ELoginThemeConfig;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.CropImageViewActivity;
import com.bravatro.assemble.activity.LogoffActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MessageNotificationActivity;
import com.bravatro.assemble.activity.OnlineServiceActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.RecogniseImageActivity;
import com.bravatro.assemble.activity.ScanHistoryBriefActivity;
import com.bravatro.assemble.activity.ScanHistoryCategoryActivity;
import com.bravatro.assemble.activity.ScanResultActivity;
import com.bravatro.pakage.controller.BaseAppController;
import com.bravatro.pakage.dialog.RechargeDialog;
import com.bravatro.pakage.dialog.WebRechargeDialog;

/**
 * 自定义导航器
 *
 */
public class AppNavigator extends BaseAppController {

    /**
     * Kept so showWebRechargeDialog can skip building a new dialog while this one is still
     * showing.
     */
    private WebRechargeDialog webRechargeDialog;
    /**
     * Holds the last chat tip. handleChat drops new chats while it is showing and replaces it once
     * it is hidden.
     */
    private TopTipView mTopTipView;


    @Override
    public void handleRecharge(Recharge recharge) {
        // A null recharge is ignored. The type checks run in order: normal web dialog, then app
        // popup, then web URL. A recharge that matches several types gets only the first, and one
        // that matches none does nothing.
        if (null != recharge) {
            if (recharge.isRechargeNormalWeb()) {
                showWebRechargeDialog(recharge);
            } else if (recharge.isRechargeAppPopup()) {
                showRechargeDialog(recharge);
            }else if(recharge.isRechargeWeb()){
                showWebRecharge(recharge.getRecharge_url());
            }
        }
    }

    @Override
    public boolean reportChat(String url) {
        return super.reportChat(url);
    }

    @Override
    public void handleChat(final Chat item) {
        // Nothing is shown while RuntimeData reports isBack.
        if (RuntimeData.getInstance().isBack()) return;
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        //1.如果当前activity为消息页,则直接退出
        if (activity instanceof MessageNotificationActivity) return;
        //2.是否当前页面为会话主页面
        if (activity instanceof OnlineServiceActivity) {
            //2.1如果是则判断发送者id是2则不显示消息通知,其他聊天消息显示
            if (item.getSender().getId() == 2) {
                return;
            }
        }
        //3.判断当前消息提示是否显示
        if (mTopTipView != null && mTopTipView.isShowing()) return;

        //show tip
        mTopTipView = new TopTipView(activity);
        mTopTipView.init(R.layout.layout_chat_top_tip, activity);
        mTopTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTopTipView.hide();
            }
        });
        mTopTipView.show(item);
    }

    /**
     * 弹出网页充值弹窗
     */
    private void showWebRechargeDialog(Recharge recharge) {
        AppCompatActivity context = RuntimeData.getInstance().getCurrentActivity();
        // No dialog appears when there is no usable current activity, or when a web recharge
        // dialog is already showing, so repeated events do not stack dialogs.
        if (!Util.isActivityUseable(context)) {
            return;
        }
        if (webRechargeDialog != null && webRechargeDialog.isShowing()) {
            return;
        }
        webRechargeDialog = new WebRechargeDialog(context);
        webRechargeDialog.bindRecharge(recharge);
        // paymentResultListener is not declared here and comes from BaseAppController.
        webRechargeDialog.setCallback(paymentResultListener);
        webRechargeDialog.show();
    }


    /**
     * 弹出充值窗口
     */
    private void showRechargeDialog(Recharge recharge) {
        AppCompatActivity context = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(context)) {
            return;
        }
        // No field tracks this dialog, so each popup recharge builds and shows a new one.
        RechargeDialog dialog = new RechargeDialog(context);
        dialog.showRecharge(recharge);
        dialog.show();
    }

    @Override
    public boolean openAppUrl(String url, String title, WeexCallback callback) {
        if (super.openAppUrl(url, title, callback)) {
            return true;
        }
        if (url.startsWith("app://scan_histories/category")) {
            openScanHistory();
        } else if (url.startsWith("app://scan_histories/intelligent")) {
            AppCompatActivity topActivity = ActivityStack.getInstance().getTopActivity();
            // The tab switch happens only when MainActivity is on top; otherwise the URL is
            // consumed with no navigation.
            if (topActivity != null && topActivity instanceof MainActivity) {
                ((MainActivity) topActivity).switchTab("智能识图");
            }
        } else if (url.startsWith("app://scan_histories/precise")) {
            AppCompatActivity topActivity = ActivityStack.getInstance().getTopActivity();
            if (topActivity != null && topActivity instanceof MainActivity) {
                ((MainActivity) topActivity).switchTab("精准识图");
            }
        } else {
            openPage(MainActivity.class);
        }
        return true;
    }

    @Override
    public void openMainPage() {
        openPage(MainActivity.class);
    }

    @Override
    public void startLogin() {
        // When an auth version is configured, login skips one-key login and opens phone login with
        // isFromAccountLogoff false.
        if(hasAuthVersion()){
            startPhoneLogin(false);
        }else {
            OneKeyLoginManager.getInstance().login(BaseRuntimeData.getInstance().getContext(), buildOneKeyLoginConfig(),
                    new OneKeyLoginCallback() {
                        @Override
                        public void onTokenReceived(String token, String operator) {
                            // The operator token goes to the user controller. A successful user
                            // opens MainActivity. A null or failed user hides the progress on the
                            // current CoreActivity and shows a toast: a fixed message for null, or
                            // the server's error reason.
                            AppController.getUserController().oneKeyLogin(token, operator, new RequestDataCallback<User>() {
                                @Override
                                public void dataCallback(User user) {
                                    super.dataCallback(user);
                                    if (null != user && user.isSuccess()) {
                                        openMainPage();
                                    } else {
                                        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                                        if (activity instanceof CoreActivity) {
                                            CoreActivity baseActivity = (CoreActivity) activity;
                                            baseActivity.hideProgress();
                                            baseActivity.showToast(null == user ? "获取登录数据失败" : user.getError_reason());
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSwitchAccount() {
                            startPhoneLogin(false);
                        }

                        @Override
                        public void onFailed(String message) {
                            // Reports the failure on the current CoreActivity if there is one,
                            // then falls back to phone login in every case.
                            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                            if (activity instanceof CoreActivity) {
                                CoreActivity baseActivity = (CoreActivity) activity;
                                baseActivity.hideProgress();
                                baseActivity.showToast(message);
                            }
                            startPhoneLogin(false);
                        }
                    }
            );
        }
    }

    @Override
    public void openLogoff() {
        openPage(LogoffActivity.class);
    }

    @Override
    public void openPhoneLoginAfterLogoff() {
        // Passes true so PhoneLoginActivity knows it came from account logoff; the other callers
        // here pass false.
        startPhoneLogin(true);
    }

    public void startPhoneLogin(boolean isFromAccountLogoff){
        // The null is cast to Form so the call resolves to the openPage overload that takes a Form
        // and a boolean.
        openPage(PhoneLoginActivity.class,(Form)null,isFromAccountLogoff);
    }

    @Override
    public void openOnlineService() {
        openPage(OnlineServiceActivity.class);
    }

    /* 一键登录 UI 配置 */
    public OneKeyLoginConfig buildOneKeyLoginConfig() {
        MLog.i("dev_alpha","初始化一键登录页面");
        // Images here are given as drawable resource names rather than R ids. The two agreement
        // links are built from RuntimeData.getURL, so they follow its base URL.
        ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();
        builder
                //页面背景图
                .setAuthBGImgPath("once_login_bg")
                //状态栏设置
                .setStatusBar(Color.WHITE, Color.WHITE, true)
                // 导航栏设置
                .setAuthNavLayout(
                        Color.WHITE, 49,
                        true, false)
                //标题
                .setAuthNavTextView("一键登录", Color.BLACK,
                        17, false, "服务条款", Color.BLACK, 17)
                .setAuthNavTextViewTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
                //左上角关闭按钮
                .setAuthNavReturnImgView("once_gy_left_black",
                        24, 24,false, 12)
                //logo
                .setLogoImgView("ic_launcher_round", 80, 80, false, 90, 0, 0)
                //手机号码
                .setNumberView(0xFF1B2234, 20, 210, 0, 0)
                .setNumberViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                //切换按钮
                .setSwitchView("切换账号", 0xFF3973FF, 14, true, 249, 0, 0)
                .setSwitchViewTypeface(Typeface.DEFAULT)
                //登录按钮
                .setLogBtnLayout("shape_main_color_bg", 295, 50, 265, 0, 0)
                .setLogBtnTextView(RuntimeData.getInstance().getContext().getString(R.string.phone_login_text), 0xFFFFFFFF, 15)
                //slogan
                .setSloganView(0xFFA8A8A8, 10, 0, 70, 0)
                .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                //协议
                .setPrivacyLayout(256, 0, 18, 0)
                //未选中图
                .setPrivacyCheckBox("icon_item_unselect", "icon_item_select",
                        true, 13, 13)
                //协议1
                .setPrivacyClauseView(0xFFA8A8A8, 0xFF3973FF, 10)
                .setPrivacyClauseText("", "",
                        "《用户协议》", RuntimeData.getInstance().getURL("/m/agreements/user"), "《隐私协议》", RuntimeData.getInstance().getURL("/m/agreements/privacy"))
                .setPrivacyTextView("登录即认可", "和", "、",
                        "并使用本机号码登录")
                .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL), Typeface.DEFAULT_BOLD)
                .setPrivacyUnCheckedToastText("请同意服务条款");
        // Only themeConfig is set on the returned config.
        OneKeyLoginConfig gyConfig = new OneKeyLoginConfig();
        gyConfig.themeConfig = builder.build();
        return gyConfig;
    }

    @Override
    public void onScan(Scan scan) {
        openPage(RecogniseImageActivity.class,scan);
    }

    @Override
    public void openScanHistory() {
        openPage(ScanHistoryCategoryActivity.class);
    }

    @Override
    public void onCategory(ScanCategoryItem item) {
        openPage(ScanHistoryBriefActivity.class, item);
    }

    @Override
    public void onScanBitmap(Scan scan,Bitmap bitmap) {
        // Only the Scan goes through openPage, so the bitmap is stored under crop_image first,
        // where CropImageViewActivity can reach it.
        AppController.getActivityNavigator().putValue("crop_image", bitmap);
        openPage(CropImageViewActivity.class, scan);
    }

    @Override
    public void onScanResults(ScanResultListP scanResultListP) {
        openPage(ScanResultActivity.class,scanResultListP);
    }

    @Override
    public void onFailure(int error,String msg) {

    }

    @Override
    public void openAboutMe() {
        openPage(AboutMeActivity.class);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }
}
