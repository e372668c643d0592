/*
 * Presenter that fetches categories and banners from the app controllers and pushes the results to
 * an AccurateView. Categories are kept in a list that callers read through getCategory and
 * getCategoryCount. Each accepted response replaces that list and appends one fixed history entry
 * at the end. Banner results go straight to the view without being stored.
 */
package com.dordabex.accurate;

import com.app.controller.AppController;
import com.app.controller.ConfigController;
import com.app.controller.ScanController;
import com.app.iview.IView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.ScanCategoryListP;
import com.app.model.protocol.bean.ScanCategoryItem;
import com.app.presenter.CommonPresenter;

import java.util.ArrayList;
import java.util.List;

public class AccuratePresenter extends CommonPresenter {

    private AccurateView view;

    /**
     * Empty until the first accepted response. After that it is cleared and refilled each time and
     * ends with historyItem.
     */
    private List<ScanCategoryItem> categories;

    private ConfigController bannerController;

    private ScanController scanController;

    public AccuratePresenter(AccurateView view) {
        this.view = view;
        categories = new ArrayList();
        bannerController = AppController.getConfigController();
        scanController = AppController.getScanController();
    }

    // 历史记录Item
    private ScanCategoryItem historyItem;

    /**
     * Built once and reused, so the same instance is appended after every reload.
     */
    public ScanCategoryItem createHistoryItem() {
        if (historyItem == null) {
            historyItem = new ScanCategoryItem();
            // 固定显示的历史item
            historyItem.setTitle("识图历史记录");
            historyItem.setType("col-1");
            historyItem.setFake_placeholder(1);
        }
        return historyItem;
    }

    public void loadCategories() {
        // The request is asynchronous, and results arrive in categoriesCallback.
        scanController.requestCategories("home", categoriesCallback);
    }

    private RequestDataCallback<ScanCategoryListP> categoriesCallback = new RequestDataCallback<ScanCategoryListP>(this) {
        @Override
        public void dataCallback(ScanCategoryListP cate) {
            handleCategories(cate);
        }

        public void handleCategories(ScanCategoryListP data) {
            // When checkCallbackData rejects the response, the previous list and the view stay as
            // they were.
            if (checkCallbackData(data, true)) {
                categories.clear();
                if (data.getCategories() != null) {
                    categories.addAll(data.getCategories());
                    // 缓存一份数据
                    AppController.getActivityNavigator().putValue("category", data.getCategories());
                }
                categories.add(createHistoryItem());
                // The view refreshes once the history item is added, also when categories are null.
                AccuratePresenter.this.view.refreshList(categories.isEmpty());
            }
        }

    };

    @Override
    public IView getIView() {
        return view;
    }

    public ScanCategoryItem getCategory(int position) {
        // An out-of-range position returns null instead of throwing; for example, position 5 in a
        // 3-item list gives null.
        try {
            return categories.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCategoryCount() {
        return categories.size();
    }

    public void loadBanners() {
        bannerController.requestBanners("home", bannerCallback);
    }

    private RequestDataCallback<BannerListP> bannerCallback = new RequestDataCallback<BannerListP>(this) {
        @Override
        public void dataCallback(BannerListP b) {
            handleBanners(b);
        }

        public void handleBanners(BannerListP data) {
            if (checkCallbackData(data, true)) {
                // An unsuccessful response or a null banner list leaves the carousel as it was.
                if (data.isSuccess() && data.getBanners() != null) {
                    AccuratePresenter.this.view.showBanners(data.getBanners());

                }
            }
        }
    };
}
