package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;

import java.util.List;

/**
 * Banner list.
 */
public class BannerListP extends BaseProtocol {

    /**
     * null when the reply has no banners field.
     */
    private List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
