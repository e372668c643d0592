package com.app.model.protocol.bean;

/**
 * A payment channel; payment_type is "weixin" or "alipay".
 */
public class PaymentChannel {
    private String id;
    private String name;
    private String icon_url;
    private String payment_type;
    /**
     * Display text, not a number.
     */
    private String give_diamond_amount;
    private boolean is_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getGive_diamond_amount() {
        return give_diamond_amount;
    }

    public void setGive_diamond_amount(String give_diamond_amount) {
        this.give_diamond_amount = give_diamond_amount;
    }

    /**
     * Named isIs_selected after the is_selected field, so the bean property keeps that name.
     */
    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    /**
     * An exact, case-sensitive match. A null or other type is neither weixin nor alipay.
     */
    public boolean isWeixin() {
        return "weixin".equals(payment_type);
    }

    public boolean isAlipay() {
        return "alipay".equals(payment_type);
    }
}
