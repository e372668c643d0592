package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Location of the user as the server sees it.
 */
public class Location extends BaseProtocol {
    /**
     * Plain names as text; either one may be null.
     */
    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
