/*
 * Shows a recharge offer built from a Recharge: a banner slider, a three-column product grid, a
 * one-column channel list, a "more" link and agreement text with two tappable links. The
 * constructor inflates the layout and registers a local receiver for pay success and cancel. Data
 * is bound through showRecharge, which runs updateViews (layout managers, cancelability, banners)
 * before setupLists (adapters). Picking a channel submits payment at once with the selected
 * product. The answer reaches onPaymentResult, which opens a returned URL or starts the WeChat or
 * Alipay payment, and a success broadcast dismisses the dialog, releasing the presenter.
 */
package com.bravatro.pakage.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.alipay.AlipayManager;
import com.app.controller.AppController;
import com.app.controller.BaseController;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeBanner;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.wxpay.WxPayManager;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.bravatro.listener.PaymentResultListener;
import com.bravatro.pakage.R;
import com.bravatro.pakage.adapter.PaymentChannelAdapter;
import com.bravatro.pakage.adapter.ProductAdapter;
import com.bravatro.pakage.view.RechargeDialogSliderView;
import com.bravatro.payment.PaymentPresenter;

import java.util.List;

public class RechargeDialog extends BaseDialog implements PaymentResultListener {
    private SliderLayout banner;
    private RecyclerView moneyList;
    private RecyclerView channelList;
    private TextView moreView;
    private ImageView privacyCheck;
    private ProductAdapter productAdapter;
    private PaymentChannelAdapter channelAdapter;
    /**
     * Null until showRecharge runs. The "more" link and submitPayment read it.
     */
    private Recharge recharge;
    /**
     * Set by getPresenter. dismiss and submitPayment call it directly, so getPresenter must have
     * run first.
     */
    private PaymentPresenter presenter;
    private PayResultReceiver payResultReceiver = null;

    /**
     * Each slider stores its redirect URL as its description in setupBanners; when the description
     * is empty, a tap does nothing.
     */
    private BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String url = slider.getDescription();
            if (!TextUtils.isEmpty(url)) {
                AppController.getAccountController().openClientUrl(url);
            }
        }
    };


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_more_setseal) {
                // The "more" link does nothing until recharge data that carries a recharge URL has
                // been bound.
                if (recharge != null && !TextUtils.isEmpty(recharge.getRecharge_url())) {
                    AppController.getAccountController().openUrl(recharge.getRecharge_url(), true);
                }
            } else if (v.getId() == R.id.iv_select_privacy) {
                // Flips the selected state of the privacy checkbox on each tap.
                setViewSelected(privacyCheck, !privacyCheck.isSelected());
            }
        }
    };

    /**
     * A link span for the first 《…》 pair in the agreement text. Overriding updateDrawState removes
     * the underline, so only the blue colour marks the link.
     */
    protected ClickableSpan agreementSpan = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            AppController.getAccountController().openUrl("url://m/agreements/user", true);
        }
    };

    /**
     * Works like agreementSpan but for the last 《…》 pair, and opens the privacy page.
     */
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


    public RechargeDialog(Context context) {
        this(context, R.style.base_dialog);
    }


    public RechargeDialog(Context context, int theme) {
        super(context, theme);
        // The content view must be set before the window parameters and every findViewById below.
        setContentView(R.layout.dialog_recharge);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // setupAgreementText looks up tv_agreement, so it needs the content view set above.
        setupAgreementText();

        moreView = findViewById(R.id.tv_more_setseal);
        moneyList = findViewById(R.id.rv_money);
        channelList = findViewById(R.id.rv_payment_channel);

        // Registered from construction until onDetachedFromWindow unregisters it.
        payResultReceiver = new PayResultReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        localBroadcastManager.registerReceiver(payResultReceiver, intentFilter);

        privacyCheck = findViewById(R.id.iv_select_privacy);
        banner = findViewById(R.id.slider);

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_more_setseal).setOnClickListener(clickListener);
        privacyCheck.setOnClickListener(clickListener);
    }

    /**
     * Rebuilds the slider: it clears the old sliders, adds one per banner and starts on the last
     * banner flagged is_select, or index 0 when none is flagged. For example, flags [false, true,
     * true] start at index 2.
     */
    private void setupBanners() {
        List<RechargeBanner> banners = recharge.getBanners();
        banner.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            int selectedIndex = 0;
            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i).isIs_select()) {
                    selectedIndex = i;
                }
                RechargeDialogSliderView sliderView = new RechargeDialogSliderView(getContext());
                sliderView.image(banners.get(i).getImage_url()).setScaleType(BaseSliderView.ScaleType.Fit);
                sliderView.setOnSliderClickListener(bannerClickListener);
                sliderView.setPosition(i);
                // The redirect URL is stored as the description, and bannerClickListener reads it
                // back.
                sliderView.description(banners.get(i).getRedirect_url());
                sliderView.setBanner(banners.get(i));
                banner.addSlider(sliderView);
            }
            banner.setCurrentPosition(selectedIndex);
        } else {
            // With no banners, the slider, the VIP tag and the close icon are all hidden.
            banner.setVisibility(View.GONE);
            findViewById(R.id.iv_slider_vip_tag).setVisibility(View.GONE);
            findViewById(R.id.iv_close).setVisibility(View.GONE);
        }

        // A single banner gets no indicator. Zero or several banners keep cycling.
        if (banners != null && banners.size() == 1) {
            banner.stopAutoCycle();
            banner.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        } else {
            banner.startAutoCycle();
        }

    }

    private void updateViews() {

        // A missing product or channel list skips the whole layout setup, including the grid
        // layout managers; setupLists may still attach adapters in that case. Banners may be missing.
        if (recharge == null || recharge.getProducts() == null || recharge.getPayment_channels() == null) {
            return;
        }

        // The "more" link is shown only when is_more is set.
        moreView.setVisibility(recharge.isIs_more() ? View.VISIBLE : View.GONE);

        // Fee source "in_dialog" keeps the dialog cancelable. Any other value, including null,
        // makes it non-cancelable only when the first banner has a non-empty description;
        // otherwise the constructor's cancelable settings stay.
        if ("in_dialog".equals(recharge.getFee_fr())) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            if (recharge.getBanners() != null && recharge.getBanners().size() > 0 && !TextUtils.isEmpty(recharge.getBanners().get(0).getDescription())) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        }
        // Three products per row, one channel per row.
        moneyList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));

        // Banners are built last. getBanners may return null here, and setupBanners handles that
        // by hiding the slider.
        setupBanners();
    }


    /**
     * Ignores a null view instead of failing.
     */
    protected final void setViewSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    @Override
    public synchronized void dismiss() {
        // Releases the presenter before the base dismiss. This also runs on close taps and on
        // success broadcasts.
        presenter.release();
        super.dismiss();
    }

    /**
     * 提交支付
     */
    public void submitPayment() {
        // An adapter is null when its list was null or empty in setupLists, and then no pay
        // request is sent.
        if (productAdapter == null) {
            return;
        }

        if (channelAdapter == null) {
            return;
        }

        Product product = productAdapter.getSelectedProduct();
        PaymentChannel channel = channelAdapter.getSelectedChannel();

        if (product == null || channel == null) {
            return;
        }

        // Only WeChat channels require the WeChat app to be installed.
        if (!Util.isWeChatAppInstalled(getContext()) && channel.isWeixin()) {
            showToast(R.string.phone_isweixinavilible);
            return;
        }

        showProgress();
        // The product id takes the place of PayWayDialog's order id, and the third argument is the
        // bound fee source.
        presenter.pay(channel.getId(), product.getId(), recharge.getFee_fr());
    }

    public void showRecharge(Recharge recharge) {
        this.recharge = recharge;

        // updateViews must install the layout managers before setupLists attaches the adapters.
        updateViews();

        setupLists(recharge);
    }

    /**
     * Adapters are created only for non-empty lists. An empty or null list leaves the previous
     * adapter, or null, in place.
     */
    public void setupLists(Recharge recharge) {
        List<Product> products = recharge.getProducts();
        if (products != null && products.size() > 0) {
            productAdapter = new ProductAdapter(getContext(), products);
            productAdapter.setProductType(recharge.getProduct_type());
            moneyList.setAdapter(productAdapter);
        }

        List<PaymentChannel> paymentChannels = recharge.getPayment_channels();
        if (paymentChannels != null && paymentChannels.size() > 0) {
            channelAdapter = new PaymentChannelAdapter(paymentChannels);
            channelList.setAdapter(channelAdapter);
            // Choosing a channel submits payment immediately with whatever product is selected at
            // that moment; this dialog has no separate pay button.
            channelAdapter.setOnChannelSelectedListener(new PaymentChannelAdapter.OnChannelSelectedListener() {
                @Override
                public void onChannelSelected() {
                    submitPayment();
                }
            });
        }
    }

    @Override
    public void onPaymentResult(PaymentsP p) {
        // With an empty URL the selected channel decides between WeChat and Alipay, and any other
        // channel does nothing. With a URL, the URL opens as a web page with excludeH5 set to
        // true.
        if (TextUtils.isEmpty(p.getUrl())) {
            PaymentChannel paymentChannel = channelAdapter.getSelectedChannel();
            if (paymentChannel.isWeixin()) {
                WxPayManager.getInstance().pay(p);
            } else if (paymentChannel.isAlipay()) {
                AlipayManager.getInstance().pay(p);
            }
        } else {
            AppController.getAccountController().openUrl(p.getUrl(), true);
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        MLog.i("ansen", "RechargeDialog show");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("ansen", "RechargeDialog onDetachedFromWindow");
        if (payResultReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payResultReceiver);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PaymentPresenter(this);
        }
        return presenter;
    }


    /**
     * Makes the two 《…》 titles in pay_agreement clickable and blue. The first pair is found with
     * indexOf and the second with lastIndexOf, and each end index adds 1 so that the closing 》 is
     * included. In "Agree 《A》 and 《B》" the spans cover 《A》 and 《B》; with only one pair, both spans
     * cover the same range.
     */
    public void setupAgreementText() {
        TextView agreementTextView = findViewById(R.id.tv_agreement);
        SpannableString string = new SpannableString(getContext().getString(R.string.pay_agreement));
        string.setSpan(agreementSpan,
                string.toString().indexOf("《"),
                string.toString().indexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")),
                string.toString().indexOf("《"),
                string.toString().indexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(privacySpan,
                string.toString().lastIndexOf("《"),
                string.toString().lastIndexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")),
                string.toString().lastIndexOf("《"),
                string.toString().lastIndexOf("》") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (agreementTextView != null) {
            // Without LinkMovementMethod, taps would not reach the ClickableSpans.
            agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
            agreementTextView.setText(string);
        }
    }

    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unlike PayWayDialog, success only shows a toast and dismisses; there is no callback.
            // Cancel leaves the dialog open.
            if (action.equals("action.com.google.web.load")) {
                MLog.i("ansen", "支付成功");
                showToast(R.string.wxpay_success);
                dismiss();
            } else if (action.equals("action.pay.cancel")) {
                MLog.i("ansen", "支付取消");
                showToast(R.string.wxpay_cancel);
            }
        }
    }
}
