package com.app.gy;

import com.g.gysdk.cta.ELoginThemeConfig;

/**
 * 一键登录页面配置
 */
public class OneKeyLoginConfig {

    /**
     * May be null. A null theme is then passed to the SDK.
     */
    public ELoginThemeConfig themeConfig;
}
