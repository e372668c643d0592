package com.app.model.protocol.bean;

/**
 * One translated piece of text.
 */
public class Translate {
    /**
     * Either src or dst may be null, since nothing here requires them to be set.
     */
    private String src;
    private String dst;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }
}
