/*
 * Callbacks through which AccuratePresenter hands banner data and list-refresh requests to its
 * screen.
 */
package com.dordabex.accurate;

import com.app.iview.IView;
import com.app.model.protocol.bean.Banner;

import java.util.List;

/**
 * 精准识图View
 */
public interface AccurateView extends IView {

    void showBanners(List<Banner> banners);
    /**
     * 刷新列表
     *
     * @param isEmpty 列表是否为空
     */
    void refreshList(boolean isEmpty);

}
