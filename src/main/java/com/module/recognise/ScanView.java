/*
 * Screen callbacks the scan presenter uses for category changes and language-list visibility.
 */
package com.module.recognise;

import com.app.iview.IView;

/**
 * 扫描页View
 */
public interface ScanView extends IView {
    void onCategoryChanged();

    void setLanguageListVisible(boolean visible);
}
