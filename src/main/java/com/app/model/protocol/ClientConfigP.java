/*
 * Carries client configuration values as a plain bean on top of AuthVersion: domains, plugins,
 * profile menus, payment channels, VIP settings, free-use count and text, and a guide video link.
 * Nearly every member is a getter and setter pair over one field. loadPlugins is the one method
 * with logic: it passes the stored plugin list to the PluginManager singleton. It therefore does
 * anything only after setPlugins has stored a non-empty list.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.plugin.PluginB;
import com.app.plugins.PluginManager;

import java.util.List;

/**
 * 系统配置参数
 */
public class ClientConfigP extends AuthVersion {

    private List<String> domains;

    private List<PluginB> plugins;

    private String guide_video_url;

    private List<AppMenu> profile_menus;

    private boolean vip_guide;

    private List<PaymentChannel> payment_channels;

    private String vip_product_id;

    /**
     * Spelled "interal" as it stands; the getter and setter keep that spelling.
     */
    private int interal;

    /**
     * free_num starts at 0 and free_text at "", so their getters never return an unset null. The
     * list and object fields stay null until set.
     */
    private int free_num = 0;

    private String free_text = "";

    public String getFree_text() {
        return free_text;
    }

    public void setFree_text(String free_text) {
        this.free_text = free_text;
    }

    public int getFree_num() {
        return free_num;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    private String vip_url;

    public void loadPlugins() {
        // A null or empty list returns at once, so PluginManager is reached only with at least one
        // plugin. Calling this before setPlugins does nothing.
        if (plugins == null || plugins.size() == 0) {
            return;
        }
        // Hands over the list reference stored by setPlugins; nothing in this class copies it
        // first.
        PluginManager.getInstance().load(plugins);
    }

    public String getVip_product_id() {
        return vip_product_id;
    }

    public void setVip_product_id(String vip_product_id) {
        this.vip_product_id = vip_product_id;
    }

    public boolean isVip_guide() {
        return vip_guide;
    }

    public void setVip_guide(boolean vip_guide) {
        this.vip_guide = vip_guide;
    }

    public List<PaymentChannel> getPayment_channels() {
        return payment_channels;
    }

    public void setPayment_channels(List<PaymentChannel> payment_channels) {
        this.payment_channels = payment_channels;
    }

    public List<PluginB> getPlugins() {
        return plugins;
    }

    /**
     * Stores the given reference as is; loadPlugins later reads this same list.
     */
    public void setPlugins(List<PluginB> plugins) {
        this.plugins = plugins;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public List<AppMenu> getProfile_menus() {
        return profile_menus;
    }

    public void setProfile_menus(List<AppMenu> profile_menus) {
        this.profile_menus = profile_menus;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public String getGuide_video_url() {
        return guide_video_url;
    }

    public void setGuide_video_url(String guide_video_url) {
        this.guide_video_url = guide_video_url;
    }

    public int getInteral() {
        return interal;
    }

    public void setInteral(int interal) {
        this.interal = interal;
    }
}
