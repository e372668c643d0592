/*
 * Hosts the main screen and picks its layout by whether the account controller reports an auth
 * version. It exposes switchTab so AppNavigator can change tabs on the widget. After creation it
 * can show a VIP dialog based on client config, and it logs its resume and pause.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.activity.BaseMainWidget;
import com.app.controller.AppController;
import com.app.model.protocol.ClientConfigP;
import com.app.presenter.ConfigPresenter;
import com.app.util.MLog;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.bravatro.pakage.dialog.OpenVipDialog;

public class MainActivity extends BaseActivity {
    /**
     * This is null until onCreateWidget runs, and switchTab does nothing while it is null.
     */
    private BaseMainWidget mainWidget;

    /**
     * @说明 此方法中调用setContentView()方法, 入口
     */
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // 审核版(配置的auth_version)用AuthMainWidget
        setContentView(AppController.getAccountController().hasAuthVersion() ? R.layout.activity_auth_main : R.layout.activity_main);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The presenter is cast to ConfigPresenter, so the base class must supply that type here
        // or the cast throws.
        ClientConfigP config = ((ConfigPresenter) getPresenter()).getClientConfig();
        if (config != null && config.isVip_guide()) {
            OpenVipDialog dialog = new OpenVipDialog(this);
            // The dialog is still shown when there are no payment channels; it just gets no
            // product info.
            if(config.getPayment_channels() != null){
                dialog.setProductInfo(config.getVip_product_id(), config.getPayment_channels());
            }
            dialog.setDismissCallback(new OpenVipDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                }
            });
            dialog.show();
        }
    }

    public void switchTab(String tab){
        if(mainWidget != null){
            mainWidget.switchTab(tab);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("dev_beta", "MainActivity onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.i("dev_beta", "MainActivity onPause");
    }

    @Override
    protected CoreWidget onCreateWidget() {
        mainWidget = findViewById(R.id.widget);
        mainWidget.start(this);
        return mainWidget;
    }
}
