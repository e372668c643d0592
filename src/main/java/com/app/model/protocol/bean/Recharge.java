package com.app.model.protocol.bean;

import java.util.List;

/**
 * Recharge prompt. recharge_type picks how it is shown: "normal_web" (web dialog), "app_popup" (native dialog) or "web" (page at recharge_url).
 */
public class Recharge {
    /**
     * These three values are the only ones the isRecharge* checks recognise; the match is exact
     * and case-sensitive.
     */
    public static final String TYPE_NORMAL_WEB = "normal_web";
    public static final String TYPE_APP_POPUP = "app_popup";
    public static final String TYPE_WEB = "web";
    /**
     * A null or unknown recharge_type makes isRechargeNormalWeb, isRechargeAppPopup and
     * isRechargeWeb all return false.
     */
    private String recharge_type;
    private String recharge_url;
    private String icon;
    private String content;
    private List<Button> buttons;
    private List<RechargeBanner> banners;
    private List<Product> products;
    private List<PaymentChannel> payment_channels;
    private boolean is_more;
    private String fee_fr;
    private String product_type;

    /**
     * Accessors keep the snake_case of the fields, so the bean property names equal the field
     * names; renaming a getter or setter renames the property.
     */
    public String getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public List<RechargeBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<RechargeBanner> banners) {
        this.banners = banners;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public void setPayment_channels(List<PaymentChannel> payment_channels) {
        this.payment_channels = payment_channels;
    }

    public boolean isIs_more() {
        return is_more;
    }

    public void setIs_more(boolean is_more) {
        this.is_more = is_more;
    }

    public String getFee_fr() {
        return fee_fr;
    }

    public void setFee_fr(String fee_fr) {
        this.fee_fr = fee_fr;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    /**
     * The constant is the receiver of equals, so a null recharge_type gives false instead of
     * throwing.
     */
    public boolean isRechargeNormalWeb() {
        return TYPE_NORMAL_WEB.equals(recharge_type);
    }

    public boolean isRechargeAppPopup() {
        return TYPE_APP_POPUP.equals(recharge_type);
    }

    public boolean isRechargeWeb() {
        return TYPE_WEB.equals(recharge_type);
    }
}
