package com.bravatro.pakage.view;

import android.content.Context;

import com.app.model.protocol.bean.RechargeBanner;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

/**
 * 充值弹窗的轮播图: one banner image; the redirect url is kept as the slide's description.
 */
public class RechargeDialogSliderView extends DefaultSliderView {

    /**
     * The banner this slide shows; null until setBanner is called.
     */
    private RechargeBanner banner;
    /**
     * Slide index; 0 until setPosition is called.
     */
    private int position;

    public RechargeDialogSliderView(Context context) {
        super(context);
    }

    public void setBanner(RechargeBanner banner) {
        this.banner = banner;
    }

    public RechargeBanner getBanner() {
        return banner;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
