/*
 * Loads the list of scan categories for the history screen and keeps it for an adapter to read by
 * index. loadCategories marks the view busy and asks the scan controller for categories with the
 * "person" argument. The one callback built in the constructor ends the busy state. On a
 * successful response it refills the shared categories list and tells the view whether the list is
 * empty; when checkCallbackData rejects the response, it closes the view instead. getCount and
 * getCategory read that same list, so they reflect only the last successful response.
 */
package com.dordabex.history.category;

import com.app.controller.AppController;
import com.app.controller.ScanController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ScanCategoryListP;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描历史记录分类列表 P
 *
 */
public final class ScanHistoryCategoryPresenter extends BasePresenter {

    private final ScanHistoryCategoryView view;
    /**
     * Filled only by the callback and read by getCount and getCategory, which index it the same
     * way the adapter does.
     */
    private final List<ScanCategoryItem> categories = new ArrayList<ScanCategoryItem>();
    private final ScanController controller;
    private final RequestDataCallback<ScanCategoryListP> callback;

    public ScanHistoryCategoryPresenter(ScanHistoryCategoryView iView) {
        view = iView;
        controller = AppController.getScanController();
        callback = new RequestDataCallback(this) {
            @Override
            public void dataCallback(Object object) {
                handleCategories((ScanCategoryListP) object);
            }

            public void handleCategories(ScanCategoryListP obj) {
                // The busy state ends before any check, so the indicator stops even when the
                // response is rejected.
                view.requestDataFinish();
                if (checkCallbackData(obj, true)) {
                    if (obj.isSuccess()) {
                        // The old list is cleared even when the new list is null, and the view is
                        // told either way.
                        categories.clear();
                        if (null != obj.getCategories()) {
                            categories.addAll(obj.getCategories());
                        }
                        view.updateListState(categories.isEmpty());
                    }
                } else
                    view.close();
            }
        };
    }

    @Override
    public IView getIView() {
        return view;
    }


    /**
     * 加载扫描类型列表
     */
    public final void loadCategories() {
        view.startRequestData();
        controller.requestCategories("person", callback);
    }

    /**
     * Returns null for any index the list lacks, such as -1 or one equal to getCount(), because
     * the exception thrown by get is swallowed.
     */
    public final ScanCategoryItem getCategory(int index) {
        ScanCategoryItem result = null;
        try {
            result = categories.get(index);
        } catch (Exception ignored) {
        }
        return result;

    }

    public final int getCount() {
        return categories.size();
    }
}
