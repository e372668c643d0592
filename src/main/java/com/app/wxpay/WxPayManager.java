package com.app.wxpay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.app.controller.AccountController;
import com.app.controller.AppController;
import com.app.gy.ThirdLoginManager;
import com.app.model.RuntimeData;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付: pays an order with the params the server sent (JSON: payment_id, appid, partnerid,
 * prepayid, noncestr, timestamp, package, sign), reports the answer (/api/payments/report) and
 * tells the payment dialogs by broadcast (AccountController.onResult).
 */
public class WxPayManager {

    private static WxPayManager instance;

    public static synchronized WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    public void pay(PaymentsP payments) {
        final JSONObject params = PaymentsP.paramsOf(payments);
        Context context = RuntimeData.getInstance().getContext();
        // The server's appid takes priority; without one, ThirdLoginManager.WX_APP_ID is used.
        String appId = params.containsKey("appid") ? params.getString("appid") : ThirdLoginManager.WX_APP_ID;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // Registered before sendPay with the same id the API was created with.
        api.registerApp(appId);
        api.sendPay(params.getString("partnerid"), params.getString("prepayid"), params.getString("noncestr"),
                params.getString("timestamp"), params.getString("package"), params.getString("sign"),
                new IWXAPI.RespHandler() {
                    @Override
                    public void onResp(int errCode, String data) {
                        MLog.i("WxPayManager", "pay answer " + errCode);
                        // Reports under payment_id, or under prepayid when the server sent no
                        // payment_id.
                        String paymentId = params.containsKey("payment_id") ? params.getString("payment_id") : params.getString("prepayid");
                        // Every code other than ERR_OK is reported with the "not finished" reason;
                        // ERR_OK sends an empty reason.
                        AppController.getConfigController().requestSubmit("weixin", paymentId, String.valueOf(errCode),
                                errCode == IWXAPI.ERR_OK ? "" : "支付未完成", null);
                        AccountController account = AppController.getActivityNavigator().getAccountApi();
                        // The navigator may have no account API; in that case only the report is
                        // sent.
                        if (account != null) {
                            // The payment dialogs receive 1 together with the error code as text.
                            account.onResult(1, String.valueOf(errCode));
                        }
                    }
                });
    }
}
