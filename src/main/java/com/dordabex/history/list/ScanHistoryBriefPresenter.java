/*
 * Holds one category's scan history in pages and fetches the full scan results for a chosen entry.
 * loadHistories and loadMore both send the shared listProtocol to the scan controller with
 * listCallback, together with the category stored by setScanCategory. listCallback copies the page
 * fields of each response into listProtocol, merges the page into the histories list and refreshes
 * the view. Once listProtocol reports the last page, loadMore sends nothing and only ends the busy
 * state after a short delay. requestDetail uses resultCallback, which hands successful results to
 * the account controller or shows a toast.
 */
package com.dordabex.history.list;

import android.os.Handler;

import com.app.controller.AppController;
import com.app.controller.ScanController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ScanHistoryListP;
import com.app.model.protocol.ScanResultListP;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.model.protocol.bean.ScanHistory;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描历史记录列表 P
 *
 */
public final class ScanHistoryBriefPresenter extends BasePresenter {

    private final ScanHistoryBriefView view;
    private final List<ScanHistory> histories = new ArrayList<ScanHistory>();
    private final ScanController controller;
    /**
     * Request state reused across calls: its current and total page are overwritten from every
     * accepted response and passed back on the next request.
     */
    private final ScanHistoryListP listProtocol;
    private final RequestDataCallback<ScanHistoryListP> listCallback;
    private final RequestDataCallback<ScanResultListP> resultCallback;
    private ScanCategoryItem scanCategory;

    public ScanHistoryBriefPresenter(ScanHistoryBriefView iView) {
        view = iView;
        controller = AppController.getScanController();
        listProtocol = new ScanHistoryListP();
        listCallback = new RequestDataCallback(this) {
            @Override
            public void dataCallback(Object object) {
                handleHistories((ScanHistoryListP) object);
            }

            public void handleHistories(ScanHistoryListP obj) {
                view.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    // The first page (load, refresh) replaces the list and a later one (loadMore) is
                    // appended; a null first page clears it without updating the view.
                    if (obj.getCurrent_page() <= 1) histories.clear();
                    List<ScanHistory> pageHistories = obj.getScan_histories();
                    listProtocol.setCurrent_page(obj.getCurrent_page());
                    listProtocol.setTotal_page(obj.getTotal_page());
                    listProtocol.setScan_histories(pageHistories);
                    if (null != pageHistories) {
                        histories.addAll(pageHistories);
                        view.updateListState(histories.isEmpty());
                    }
                }
            }
        };
        resultCallback = new RequestDataCallback(this) {
            @Override
            public void dataCallback(Object object) {
                handleResult((ScanResultListP) object);
            }

            public void handleResult(ScanResultListP obj) {
                view.requestDataFinish();
                // A rejected response shows a fixed failure toast, while an accepted but
                // unsuccessful one shows the server's error reason.
                if (checkCallbackData(obj, true)) {
                    if (obj.isSuccess())
                        AppController.getAccountController().onScanResults(obj);
                    else
                        view.showToast(obj.getError_reason());
                } else
                    view.showToast("获取详情失败");

            }
        };
    }

    @Override
    public IView getIView() {
        return view;
    }


    public final void requestDetail(int id) {
        controller.requestScanResults(id, resultCallback);
    }


    /**
     * 加载历史记录
     */
    public final void loadHistories() {
        // Only the page list is cleared; the page counters stay as the last response set them.
        listProtocol.setScan_histories(null);
        controller.requestHistory(scanCategory, listProtocol, listCallback);
    }

    public final void loadMore() {
        // Unlike loadHistories, this marks the view busy before deciding whether to send a
        // request.
        view.startRequestData();
        if (listProtocol.isLastPaged())
            finishRefreshDelayed();
        else
            controller.requestHistory(scanCategory, listProtocol, listCallback);
    }


    private void finishRefreshDelayed() {
        // A Handler made without a Looper uses the current thread's. After 200 ms it ends the busy
        // state, so the load-more indicator closes even though no request was sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public final ScanHistory getHistory(int index) {
        // Bounds-checked lookup: with 3 items, index 2 returns the third item, while 3 or -1
        // return null.
        return histories.size() > index && index > -1 ? histories.get(index) : null;
    }

    public final int getCount() {
        return histories.size();
    }

    public final ScanCategoryItem getScanCategory() {
        return scanCategory;
    }

    public final void setScanCategory(ScanCategoryItem scanCategory) {
        this.scanCategory = scanCategory;
    }

    public final void showMessage(String message) {
        view.showToast(message);
    }
}
