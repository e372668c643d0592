/*
 * No-op ShareWayListener that ignores every selected share type.
 */
package com.dordabex;

/**
 * 默认监听器
 */
public final class DefaultShareListener implements WeChatDialog.ShareWayListener {
    DefaultShareListener() {
    }

    @Override
    public void onTypeSelected(String type) {
    }
}
