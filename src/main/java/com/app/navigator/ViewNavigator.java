package com.app.navigator;

/**
 * 页面跳转拦截: a view that can claim a link before the router opens it.
 */
public interface ViewNavigator {

    /**
     * Returns true when the link was handled here, so the caller must not open it.
     */
    boolean intercept(Object target);

    /**
     * Binds the navigator to a view (or detaches it with null).
     */
    void attach(Object view);
}
