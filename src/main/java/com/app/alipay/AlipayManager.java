package com.app.alipay;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.app.controller.AccountController;
import com.app.controller.AppController;
import com.app.controller.stack.ActivityStack;
import com.app.executor.TaskExecutors;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;

import java.util.Map;

/**
 * 支付宝支付: pays an order with the params the server sent (JSON: payment_id, order_string) off
 * the main thread, reports the answer (/api/payments/report) and tells the payment dialogs by
 * broadcast (AccountController.onResult).
 */
public class AlipayManager {

    private static AlipayManager instance;

    /**
     * Created on first call. Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized AlipayManager getInstance() {
        if (instance == null) {
            instance = new AlipayManager();
        }
        return instance;
    }

    public void pay(PaymentsP payments) {
        final JSONObject params = PaymentsP.paramsOf(payments);
        // Read on the calling thread, before the background work starts.
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        TaskExecutors.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the pay flow ends, so it runs on the background executor.
                Map<String, String> result = new PayTask(activity).payV2(params.getString("order_string"), true);
                final String status = result.get("resultStatus");
                MLog.i("AlipayManager", "pay answer " + status);
                TaskExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. Only status "9000" sends an empty message; any
                        // other status sends the not-completed text.
                        AppController.getConfigController().requestSubmit("alipay", params.getString("payment_id"), status,
                                "9000".equals(status) ? "" : "支付未完成", null);
                        AccountController account = AppController.getActivityNavigator().getAccountApi();
                        // Without an account api the report is still sent, but no result is passed
                        // on.
                        if (account != null) {
                            account.onResult(2, status);
                        }
                    }
                });
            }
        });
    }
}
