package com.app.model.net;

/**
 * One request parameter. A sensitive pair (e.g. a mobile number) is sent like any other but is
 * kept out of the log.
 */
public class NameValuePair {

    private final String name;

    private final String value;

    private final boolean sensitive;

    public NameValuePair(String name, String value) {
        this(false, name, value);
    }

    public NameValuePair(boolean sensitive, String name, String value) {
        this.sensitive = sensitive;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSensitive() {
        return sensitive;
    }

    @Override
    public String toString() {
        // Only the log text is masked. getValue still returns the real value, so the request body
        // carries it.
        return name + "=" + (sensitive ? "***" : value);
    }
}
