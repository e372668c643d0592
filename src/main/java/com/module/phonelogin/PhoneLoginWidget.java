/*
 * Login screen that checks the phone and code the user types, runs a 60-second resend countdown on
 * the send-code button, and shows an agreement line with two tappable titles. It is the LoginView
 * the presenter reports to: code sent or failed, login success. The presenter exists only once
 * getPresenter has run, and onCreateContent already calls presenter.isAuthLogin to choose the
 * layout, so getPresenter must come first. The selected state of privacyCheck is the
 * agreement-accepted flag; the selected state of sendCodeView means a countdown is running.
 */
package com.module.phonelogin;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.controller.BaseController;
import com.app.stats.AppStats;
import com.app.model.protocol.bean.User;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.login.R;

public class PhoneLoginWidget extends BaseWidget implements LoginView {

    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected TextView sendCodeView;
    protected AnsenTextView agreementView;
    private LoginPresenter presenter;
    /**
     * Current resend countdown; replaced on each send, cancelled on code failure and on destroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Its selected state is toggled by taps and must be on before login is allowed.
     */
    private ImageView privacyCheck;

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // Both layouts must provide every id looked up below, since the same lookups follow either
        // branch.
        if (presenter.isAuthLogin()) {
            loadLayout(R.layout.widget_phone_login_auth);
        } else {
            loadLayout(R.layout.widget_phone_login);
        }
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verifiycode);
        sendCodeView = findViewById(R.id.tv_send_verifycode);
        privacyCheck=findViewById(R.id.iv_select_privacy);
        agreementView = findViewById(R.id.tv_agreement);
    }

    @Override
    protected void addViewAction() {
        sendCodeView.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_title_back, clickListener);
        setViewOnClick(R.id.tv_phone_login, clickListener);
        setViewOnClick(R.id.iv_select_privacy, clickListener);
        initAgreementText();
    }

    public void initAgreementText() {
        // The first span covers from the first 《 to the first 》 inclusive (the +1 keeps the
        // closing bracket), and the last span uses lastIndexOf, so the string needs at least one
        // bracketed title; with only one pair both links cover the same text.
        SpannableString spanStr = new SpannableString(getString(R.string.login_express_agreement));
        spanStr.setSpan(agreementSpan, spanStr.toString().indexOf("《"),
                spanStr.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mainColor)), spanStr.toString().indexOf("《"),
                spanStr.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(privacySpan, spanStr.toString().lastIndexOf("《"),
                spanStr.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mainColor)), spanStr.toString().lastIndexOf("《"),
                spanStr.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would get no taps.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spanStr);
    }

    private ViewClickListener clickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                finish();
            } else if (view.getId() == R.id.tv_phone_login) {
                // Checks run in this order and stop at the first failure: agreement ticked, phone
                // not empty, phone exactly 11 characters, code not empty.
                if(!privacyCheck.isSelected()){
                    showToast("请勾选同意协议");
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Only the length is checked, after trimming the ends; "12345" fails here, while
                // 11 characters with inner spaces or letters pass.
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.login(phone, code);
            } else if (view.getId() == R.id.tv_send_verifycode) {
                // A running countdown keeps the button selected, so taps during it are ignored.
                if (sendCodeView.isSelected()) {
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // The countdown starts before the request returns; if sending fails, onCodeFailed
                // stops it and re-enables the button.
                startCountDown();
                presenter.requestSmsCode(phone);
                codeEdit.requestFocus();
            } else if (view.getId() == R.id.iv_title_back) {
                finish();
            } else if (view.getId() == R.id.iv_select_privacy) {
                setSelected(privacyCheck,!privacyCheck.isSelected());
            }
        }
    };
    protected ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the link titles without an underline; only the colour span marks them.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            AppController.getAccountController().openUrl("url://m/agreements/user", true);
        }
    };

    protected ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View view) {
            AppController.getAccountController().openUrl("url://m/agreements/privacy",true);
        }
    };

    private void startCountDown() {
        sendCodeView.setSelected(true);
        // Runs 60,000 ms with a tick each 1,000 ms.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                sendCodeView.setText(R.string.fetch_again);
                sendCodeView.setSelected(false);
            }
        };
        countDownTimer.start();
    }

    protected void setCountDownText(long millisUntilFinished) {
        // Integer division floors the remaining time, so 42,700 ms left shows as "42s".
        sendCodeView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to the button after the widget is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onLoginSuccess(User user) {
        AppStats.getInstance().onLogin();
        // When the navigator holds a crop_widget value that reads true, the widget only closes and
        // skips the redirect below.
        if(AppController.getActivityNavigator().getValue("crop_widget",false)!=null&&
                (boolean)AppController.getActivityNavigator().getValue("crop_widget",true)){
            finish();
            return;
        }
        // An empty redirect_url opens the main page; otherwise that URL is opened, and the widget
        // then closes in both cases.
        if (TextUtils.isEmpty(user.getRedirect_url())) {
            AppController.getAccountController().openMainPage();
        } else {
            AppController.getAccountController().openUrl(user.getRedirect_url(), true);
        }
        finish();
    }

    @Override
    public void onCodeSent() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onCodeFailed() {
        // Resets the button at once and stops the timer; the timer field is kept, not cleared.
        sendCodeView.setText(R.string.fetch_again);
        sendCodeView.setSelected(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call and reused afterwards.
        if (null == presenter) {
            presenter = new LoginPresenter(this);
        }
        return presenter;
    }

}
