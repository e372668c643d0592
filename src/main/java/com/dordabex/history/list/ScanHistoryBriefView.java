/*
 * Callback through which the history presenter asks for a list redraw.
 */
package com.dordabex.history.list;

import com.app.iview.IView;

public interface ScanHistoryBriefView extends IView {
    /**
     * 通知数据变了
     */
    void updateListState(boolean isEmpty);

}
