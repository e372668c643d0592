package com.app.presenter;

import com.app.controller.AppController;
import com.app.iview.IView;
import com.app.model.protocol.ClientConfigP;

/**
 * 默认Presenter，读取启动时保存的客户端配置
 */
public class ConfigPresenter extends BasePresenter {
    private IView view;

    public ConfigPresenter(IView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /**
     * 启动时请求/api/client/config保存在"auth_version"下的配置，没有时为null
     */
    public ClientConfigP getClientConfig() {
        // Returns null when nothing is stored under this key.
        return AppController.getActivityNavigator().getValue("auth_version", false);
    }
}
