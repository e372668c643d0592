/*
 * Scan screen events and navigation requests. Every method has an empty default body, so an
 * implementer overrides only the events it handles and the rest are ignored.
 */
package com.app.controller;

import android.graphics.Bitmap;

import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.Scan;
import com.app.model.protocol.bean.ScanCategoryItem;

/**
 * Description 对扫码事件的监听
 */
public interface ScanListener {
    /**
     * 提交扫码结果数据
     */
    default void onScanResults(ScanResultListP scanResultListP) {
    }

    default void onScan(Scan scan) {
    }

    /**
     * Receives the Bitmap together with its Scan, unlike onScan, which gets the Scan alone.
     */
    default void onScanBitmap(Scan scan, Bitmap bitmap) {
    }

    /**
     * 点击打开列表，进行类目选择
     */
    default void onCategory(ScanCategoryItem scanCategoryItem) {

    }

    /**
     * 打开首页，登录成功后使用
     */
    default void openMainPage() {
    }

    /**
     * 用于第二选项卡切换
     */
    default void onSecond() {
    }

    /**
     * 开始登录：一键登录，不可用时手机号登录
     */
    default void startLogin() {
    }

    /**
     * 注销账号后打开手机号登录
     */
    default void openPhoneLoginAfterLogoff() {
    }

    /**
     * 打开注销账号页面
     */
    default void openLogoff() {
    }

    /**
     * 打开在线客服、扫码历史、关于我们页面
     */
    default void openOnlineService() {
    }

    default void openScanHistory() {
    }

    default void openAboutMe() {
    }
}
