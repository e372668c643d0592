package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * User info; a successful login also carries the token.
 */
public class User extends BaseProtocol {
    private int id;
    /**
     * Only login replies are expected to carry the token; other user replies leave it null.
     */
    private String token;
    private String nickname;
    private String avatar_url;
    private String mobile;
    /**
     * Defaults to false when the reply has no vip value.
     */
    private boolean vip;
    /**
     * This is display text; no expiry date is parsed from it.
     */
    private String vip_expired_at_text;
    private String redirect_url;
    /**
     * Null when the reply has no menus, so check it before iterating.
     */
    private List<AppMenu> menus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getVip_expired_at_text() {
        return vip_expired_at_text;
    }

    public void setVip_expired_at_text(String vip_expired_at_text) {
        this.vip_expired_at_text = vip_expired_at_text;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<AppMenu> menus) {
        this.menus = menus;
    }
}
