package com.module.logoff;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import java.util.ArrayList;

/**
 * 注销账号：确认后请求服务器注销，成功后清除账号并进入手机号登录（带注销标记）
 */
public class LogoffWidget extends BaseWidget {
    /**
     * Set while the logoff request is running; the callback clears it on any answer.
     */
    private boolean requesting;

    public LogoffWidget(Context context) {
        super(context);
    }

    public LogoffWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LogoffWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_logoff);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogoff();
            }
        });
    }

    private void requestLogoff() {
        // 请求中不重复提交
        if (requesting) return;
        requesting = true;
        startRequestData();
        // Posts with an empty parameter list.
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/logoff"),
                new ArrayList<NameValuePair>(), new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol obj) {
                        requesting = false;
                        requestDataFinish();
                        // A null answer is shown as a network error and the page stays.
                        if (obj == null) {
                            showToast("网络异常，请检查网络后重试");
                        } else if (obj.isErrorNone()) {
                            showToast(R.string.logoff_success);
                            // The account is cleared before phone login opens, and then this page
                            // finishes.
                            AppController.getAccountController().clearAccount();
                            AppController.getAccountController().openPhoneLoginAfterLogoff();
                            finish();
                        } else {
                            // On a server error the reason is shown and the page stays, so the
                            // user can try again.
                            showToast(obj.getError_reason());
                        }
                    }
                });
    }
}
