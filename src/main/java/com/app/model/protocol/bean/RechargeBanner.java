package com.app.model.protocol.bean;

/**
 * A banner of the recharge dialog; description is shown over it.
 */
public class RechargeBanner extends Banner {
    /**
     * The isIs_select/setIs_select pair names the bean property "is_select"; rename both together
     * or neither.
     */
    private boolean is_select;
    private String description;

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
