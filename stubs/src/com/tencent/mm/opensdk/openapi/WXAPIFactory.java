// Stand-in for WXAPIFactory of the WeChat OpenSDK (com.tencent.mm.opensdk). The SDK is served, but it
// hands sign-in, share and pay to the WeChat app, which these machines lack.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(context, appId);
    }
}
