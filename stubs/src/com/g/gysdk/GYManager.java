// Stand-in for GYManager of the Getui GY one-key login SDK (com.g.gysdk), which no registry serves.
// There is no operator network here: the login page answers with a token only when a SIM number is
// set (system property "gysdk.sim" or the test hook setSimNumber); without one it fails with
// CODE_NO_SIM. The test hook setSwitchAccount(true) makes it answer as if "切换账号" was pressed.
// Answers come on the main thread.
package com.g.gysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.g.gysdk.cta.ELoginThemeConfig;

public class GYManager {

    public static final int CODE_SUCCESS = 30000;
    public static final int CODE_NO_SIM = 30002;
    public static final int CODE_SWITCH_ACCOUNT = 30003;

    private static final GYManager instance = new GYManager();

    private static volatile String simNumber = System.getProperty("gysdk.sim", "");
    private static volatile boolean switchAccount = false;

    private Context context;
    private ELoginThemeConfig lastTheme;

    public static GYManager getInstance() {
        return instance;
    }

    /**
     * Test hook: the SIM number the phone has ("" or null = no SIM).
     */
    public static void setSimNumber(String number) {
        simNumber = number == null ? "" : number;
    }

    /**
     * Test hook: the user presses "切换账号" on the login page.
     */
    public static void setSwitchAccount(boolean pressed) {
        switchAccount = pressed;
    }

    public void init(Context context) {
        this.context = context;
    }

    public ELoginThemeConfig getLastTheme() {
        return lastTheme;
    }

    public void eAccountLogin(ELoginThemeConfig theme, final GyCallBack callBack) {
        lastTheme = theme;
        final GYResponse response;
        if (context == null) {
            response = new GYResponse(-1, "{\"msg\":\"未初始化\"}", "");
        } else if (TextUtils.isEmpty(simNumber)) {
            response = new GYResponse(CODE_NO_SIM, "{\"msg\":\"未检测到SIM卡\"}", "");
        } else if (switchAccount) {
            response = new GYResponse(CODE_SWITCH_ACCOUNT, "{\"msg\":\"切换账号\"}", "CM");
        } else {
            response = new GYResponse(CODE_SUCCESS, "{\"data\":{\"token\":\"gy-" + simNumber + "\"}}", "CM");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onFailed(response);
                }
            }
        });
    }
}
