package com.app.model.protocol.bean;

/**
 * A menu row of the person page.
 */
public class AppMenu {
    /**
     * Every field is a server string and stays null when absent from the reply.
     */
    private String title;
    private String icon_url;
    private String right_icon_url;
    private String right_content;
    /**
     * The colour is kept as the text the server sends; nothing here parses or checks it.
     */
    private String right_color;
    private String url;
    private String tip;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getRight_icon_url() {
        return right_icon_url;
    }

    public void setRight_icon_url(String right_icon_url) {
        this.right_icon_url = right_icon_url;
    }

    public String getRight_content() {
        return right_content;
    }

    public void setRight_content(String right_content) {
        this.right_content = right_content;
    }

    public String getRight_color() {
        return right_color;
    }

    public void setRight_color(String right_color) {
        this.right_color = right_color;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
