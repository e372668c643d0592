/*
 * Shows a full-width dialog that lists payment channels for an existing order id and pays with the
 * chosen channel. The constructor fills the RecyclerView and registers a local broadcast receiver
 * for the pay-success and pay-cancel actions; onDetachedFromWindow unregisters it. The pay button
 * checks for a selected channel, and for WeChat channels checks that WeChat is installed, before
 * asking the presenter to pay. The result arrives in onPaymentResult. A success broadcast shows a
 * toast, notifies the optional PayWayCallback and dismisses the dialog.
 */
package com.bravatro.pakage.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.alipay.AlipayManager;
import com.app.controller.AppController;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.wxpay.WxPayManager;
import com.bravatro.listener.PaymentResultListener;
import com.bravatro.pakage.R;
import com.bravatro.pakage.adapter.PaymentWayAdapter;
import com.bravatro.payment.PaymentPresenter;

import java.util.List;

public class PayWayDialog extends BaseDialog implements  PaymentResultListener{
    private RecyclerView channelList;
    /**
     * Created lazily by getPresenter. submitPayment uses this field directly, so getPresenter must
     * have run before payment.
     */
    private PaymentPresenter presenter;
    /**
     * The order being paid, passed unchanged to every pay request.
     */
    private String orderId;
    private PaymentWayAdapter adapter;
    /**
     * Registered in the constructor and unregistered when the window detaches. It receives
     * broadcasts only between those two points.
     */
    private final PayWayResultReceiver resultReceiver;
    /**
     * Optional. While it is null, a successful payment only shows a toast and dismisses the
     * dialog.
     */
    private PayWayCallback callback;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_pay) {
                submitPayment();
            } else if (v.getId() == R.id.iv_close){
                dismiss();
            }
        }
    };

    public void setCallback(PayWayCallback callback) {
        this.callback = callback;
    }

    public PayWayDialog(Context context, String orderId, List<PaymentChannel> paymentChannels) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_pay_way);
        this.orderId = orderId;
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        channelList = findViewById(R.id.rv_pay_way);
        // channelList must be looked up before setChannels, because setChannels attaches the
        // adapter to it.
        setChannels(paymentChannels);

        findViewById(R.id.tv_pay).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);

        resultReceiver = new PayWayResultReceiver();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter intentFilter = new IntentFilter();
        // These two local actions carry the success and cancel outcomes; RechargeDialog listens
        // for the same pair.
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        localBroadcastManager.registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * 提交支付
     */
    public void submitPayment() {
        if (adapter == null) {
            return;
        }

        // An empty list or no selection ends silently, and no progress is shown.
        if (adapter.getItemCount() == 0) {
            return;
        }

        PaymentChannel channel = adapter.getSelectedChannel();
        if (channel == null) {
            return;
        }

        // Only WeChat channels need the WeChat app; other channels skip this check.
        if (!Util.isWeChatAppInstalled(getContext()) && channel.isWeixin()) {
            showToast(R.string.phone_isweixinavilible);
            return;
        }

        showProgress();
        // The third argument is empty here, whereas RechargeDialog passes its fee source.
        presenter.pay(channel.getId(), orderId, "");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("ansen", "RechargeDialog onDetachedFromWindow");
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resultReceiver);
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
     * Builds a new adapter on each call, so any earlier selection is lost. The list is laid out
     * vertically.
     */
    public void setChannels(List<PaymentChannel> channels) {
        adapter = new PaymentWayAdapter(getContext(), channels);
        channelList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        channelList.setAdapter(adapter);
    }

    @Override
    public void onPaymentResult(PaymentsP p) {
        // An empty URL means the response carries payment data for the selected channel's SDK, and
        // a channel that is neither WeChat nor Alipay does nothing. A non-empty URL opens as a web
        // page with excludeH5 set to true.
        if (TextUtils.isEmpty(p.getUrl())) {
            PaymentChannel paymentChannel = adapter.getSelectedChannel();
            if (paymentChannel.isWeixin()) {
                WxPayManager.getInstance().pay(p);
            } else if (paymentChannel.isAlipay()) {
                AlipayManager.getInstance().pay(p);
            }
        } else {
            AppController.getAccountController().openUrl(p.getUrl(), true);
        }
    }

    private class PayWayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On success the callback is notified before dismissing. On cancel only a toast is
            // shown and the dialog stays open, so another channel can be picked.
            if (action.equals("action.com.google.web.load")) {
                MLog.i("ansen", "支付成功");
                showToast(R.string.wxpay_success);
                if (callback != null){
                    callback.onPaySuccess();
                }
                dismiss();
            } else if (action.equals("action.pay.cancel")) {
                MLog.i("ansen", "支付取消");
                showToast(R.string.wxpay_cancel);
            }
        }
    }

    /**
     * Called each time a success broadcast arrives while the receiver is registered.
     */
    public interface PayWayCallback{
        void onPaySuccess();
    }
}
