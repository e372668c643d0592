package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.R;

/**
 * 首页轮播图，记住自己的位置和点击跳转地址
 */
public class DiscoverySliderView extends BaseSliderView {

    private int position;
    private String redirectUrl;

    public DiscoverySliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated with no parent, so no layout params come from the XML root and the slider
        // attaches the view itself.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.render_type_default, null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);
        bindEventAndShow(v, target);
        return v;
    }

    /**
     * The setters return this so they can be chained with the other builder calls.
     */
    public DiscoverySliderView setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public DiscoverySliderView setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
