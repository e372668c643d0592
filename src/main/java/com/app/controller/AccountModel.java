package com.app.controller;

/**
 * 账号数据: the saved account (uid, phone, token) and whether it is remembered.
 */
public class AccountModel {

    /**
     * Fields start as "" and the setters turn null into "", so the getters never return null and
     * callers can compare without null checks.
     */
    private String uid = "";
    private String phone = "";
    private String token = "";
    private boolean remember;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    /**
     * Leaves the object in the same state as a new instance.
     */
    public void clear() {
        uid = "";
        phone = "";
        token = "";
        remember = false;
    }
}
