package com.app.presenter;

import com.app.controller.AppController;
import com.app.iview.IMainView;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页Presenter
 */
public class MainPresenter extends BasePresenter {
    private IMainView view;

    public MainPresenter(IMainView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /**
     * 上传登录前暂存的用户数据
     */
    public void uploadUserData(String data) {
        Map<String, String> params = new HashMap<>();
        // The whole payload is sent as one "data" parameter.
        params.put("data", data);
        // The reply is only used to end the request state; no toast is shown and success is not
        // checked, so a failed upload goes unnoticed by the user.
        AppController.getUserController().submitParams(params, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                checkCallbackData(obj, false);
            }
        });
    }
}
