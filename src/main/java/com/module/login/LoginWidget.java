/*
 * Login screen that gates phone and weixin login on an agreement toggle kept in SPManager under
 * agreement_check. The weixin button starts ThirdLoginManager with this widget as callback. A code
 * arrives in login and goes to LoginPresenter, whose success call saves AppStats and opens the
 * main page, while a cancelled or failed third-party login falls back to phone login. The
 * agreement text gets two clickable, coloured spans that open the user agreement and privacy
 * pages.
 */
package com.module.login;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.gy.ThirdLoginCallback;
import com.app.gy.ThirdLoginManager;
import com.app.stats.AppStats;
import com.app.listener.ViewClickListener;
import com.app.presenter.ImagePresenter;
import com.app.presenter.BasePresenter;
import com.app.util.SPManager;
import com.bravatro.pakage.view.LeftRightMoveImageView;

public class LoginWidget extends BaseWidget implements ThirdLoginCallback, LoginContract {

    private LeftRightMoveImageView bgImage;
    protected AnsenTextView agreementText;
    protected LoginPresenter presenter;
    private View phoneLoginButton;
    private View weixinLoginButton;
    private ImagePresenter bgLoader;
    /**
     * Read from preferences once at creation; the click handlers check and toggle the agreement
     * text's selected state, not this field.
     */
    public boolean agreed;
    private final String agreementKey = "agreement_check";

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_login);
        bgImage = findViewById(R.id.iv_login_bg);
        agreementText = findViewById(R.id.tv_agreement);
        agreed = SPManager.getInstance().getBoolean(agreementKey, false);
        agreementText.setSelected(agreed);
        phoneLoginButton = findViewById(R.id.ll_phone_login);
        weixinLoginButton = findViewById(R.id.iv_weixin_login);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // bgLoader is made in getPresenter, so that must have run before this.
        bgLoader.load(R.mipmap.bg_login, bgImage);
    }

    @Override
    protected void addViewAction() {
        phoneLoginButton.setOnClickListener(clickListener);
        weixinLoginButton.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_close, clickListener);
        //用户协议和隐私协议
        SpannableString ss = new SpannableString(getString(R.string.login_express_agreement));
        // The first 《…》 pair becomes the user-agreement link and the last pair the privacy link,
        // brackets included. For text x《A》y《B》 the spans cover 1 to 4 and 5 to 8, end exclusive.
        // With one pair both spans cover it, and with none indexOf gives -1 and setSpan throws.
        ss.setSpan(userAgreementSpan, ss.toString().indexOf("《"), ss.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), ss.toString().indexOf("《"), ss.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacySpan, ss.toString().lastIndexOf("《"), ss.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#0091FF")), ss.toString().lastIndexOf("《"), ss.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (null != agreementText) {
            // Without LinkMovementMethod the ClickableSpan clicks would not reach their onClick.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementText.setText(ss);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new LoginPresenter(this);
        }
        // A new ImagePresenter is made on each call, while the presenter itself is kept after the
        // first.
        bgLoader = new ImagePresenter(-1);
        return presenter;
    }

    @Override
    public void onLoginSuccess() {
        //更新AppStats
        AppStats.getInstance().save();
        AppController.getAccountController().openMainPage();
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.ll_phone_login) {
                // Both login buttons show a toast and stop until the agreement text is selected.
                if (!agreementText.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    return;
                }
                AppController.getAccountController().startPhoneLogin(false);
            } else if (view.getId() == R.id.iv_weixin_login) {
                if (!agreementText.isSelected()) {
                    showToast(R.string.please_select_agreement);
                    return;
                }
                //去登陆
                ThirdLoginManager.getInstance().login(getContext(), null, LoginWidget.this);
            } else if (view.getId() == R.id.iv_close) {
                finish();
            } else if (view.getId() == R.id.tv_agreement) {
                // Toggled and saved at once, so the choice is restored the next time this screen
                // is created.
                agreementText.setSelected(!agreementText.isSelected());
                SPManager.getInstance().putBoolean(agreementKey, agreementText.isSelected());
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the third-party login manager when this screen is destroyed.
        ThirdLoginManager.getInstance().release();
    }

    @Override
    public void login(String code, String platform) {
        // Forwards the third-party code and platform to the presenter, which asks the server to
        // log in.
        presenter.login(code, platform);
    }

    @Override
    public void onThirdLoginCancel() {
        AppController.getAccountController().startPhoneLogin(false);
    }

    @Override
    public void onThirdLogin(String message) {
        // The message is not shown; like a cancel, a failed third-party login opens phone login
        // instead.
        AppController.getAccountController().startPhoneLogin(false);
    }
    //用户协议
    protected ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are not underlined; their colour comes from the separate ForegroundColorSpan.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            AppController.getAccountController().openUrl("url://m/agreements/user", true);
        }
    };

    //隐私协议
    protected ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            AppController.getAccountController().openUrl("url://m/agreements/privacy", true);
        }
    };
}
