/*
 * Callbacks the category presenter uses to redraw or close the screen.
 */
package com.dordabex.history.category;

import com.app.iview.IView;

public interface ScanHistoryCategoryView extends IView {
    /**
     * 通知数据变了
     */
    void updateListState(boolean isEmpty);

    /**
     * 关闭界面
     */
    void close();

}
