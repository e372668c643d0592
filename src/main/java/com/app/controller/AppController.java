/*
 * Static entry points to the business controllers: account access comes from the
 * ActivityNavigator, the others from each implementation class's getInstance.
 */
package com.app.controller;

import com.app.controller.action.ApiControllerImpl;
import com.app.controller.action.AppSchemeController;
import com.app.controller.action.ChatControllerImpl;
import com.app.controller.action.ScanControllerImpl;
import com.app.controller.action.UserControllerImpl;

/**
 * 提供外部调用的业务接口,业务与UI解耦
 * 提供方法，或者保存的数据
 */
public class AppController extends BaseController {

    /**
     * 获取登录账号数据
     */
    public static AppSchemeController getAccountController() {
        // The cast assumes getAccountApi returns an AppSchemeController; any other
        // AccountController throws ClassCastException here.
        return (AppSchemeController) getActivityNavigator().getAccountApi();
    }

    /**
     * 获取用户信息数据
     */
    public static UserController getUserController() {
        return UserControllerImpl.getInstance();
    }

    /**
     * 获取其它的后台接口
     */
    public static ConfigController getConfigController() {
        // ConfigController is served by ApiControllerImpl, not a class named after it.
        return ApiControllerImpl.getInstance();
    }

    public static ChatController getChatController() {
        return ChatControllerImpl.getInstance();
    }

    public static ScanController getScanController() {
        return ScanControllerImpl.getInstance();
    }

}
