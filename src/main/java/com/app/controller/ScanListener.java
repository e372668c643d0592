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
     * Supplies the scan together with its captured image.
     */
    default void onScanBitmap(Scan scan, Bitmap bitmap) {
    }

    /**
     * 点击打开列表，进行类目选择
     */
    default void onCategory(ScanCategoryItem scanCategoryItem) {

    }

    /**
     * 用于第一选项卡切换
     */
    default void onFirst() {
    }

    /**
     * 用于第二选项卡切换
     */
    default void onSecond() {
    }

    /**
     * 开始拍摄
     */
    default void onReset() {
    }

    /**
     * 取消选择相片
     */
    default void onCancel() {
    }

    /**
     * 从相册获取一张图片，识别失败，再选需要继续打开相册
     */
    default void onRetry() {
    }

    /**
     * onEmpty, onLoading and onDone report result-list state changes.
     */
    default void onEmpty() {
    }

    default void onLoading() {
    }

    default void onDone() {
    }
}
