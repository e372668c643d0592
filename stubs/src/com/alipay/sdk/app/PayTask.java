// Stand-in for PayTask of the Alipay SDK (com.alipay.sdk), which no registry serves. There is no
// Alipay here: payV2 answers resultStatus "6001" (cancelled), unless a test calls
// setAnswerPaid(true), then "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean answerPaid = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: payments answer "9000" (paid).
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Returns at once; the SDK's payV2 blocks for Alipay.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("memo", answerPaid ? "支付成功" : "用户取消");
        result.put("result", answerPaid ? orderInfo : "");
        return result;
    }
}
