/*
 * Static accessors that return the navigator and the Glide-backed image loader through their
 * interfaces, so callers do not reference the implementation classes.
 */
package com.app.controller;

import com.app.controller.action.ActivityNavigatorImpl;
import com.app.controller.action.GlideImageController;

/**
 * 屏蔽掉ActivityNavigator的使用
 */
public class BaseController {

    public static ActivityNavigator getActivityNavigator() {
        return ActivityNavigatorImpl.getInstance();
    }

    public static ImageLoader getImageLoader() {
        return GlideImageController.getInstance();
    }

    /**
     * Same loader type, built through the getInstance overload that takes a placeholder resource.
     */
    public static ImageLoader getImageLoaderFor(int placeholder) {
        return GlideImageController.getInstance(placeholder);
    }
}
