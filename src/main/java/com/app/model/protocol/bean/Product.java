package com.app.model.protocol.bean;

/**
 * A product to buy (VIP or diamonds), amounts as display text.
 */
public class Product {
    private String id;
    private String tag;
    private String name;
    /**
     * Both amounts are display text and are never parsed as numbers.
     */
    private String original_amount;
    private String amount;
    private boolean is_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(String original_amount) {
        this.original_amount = original_amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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
}
