package com.app.plugin;

/**
 * A plugin the client has: its key and version (sent as plugin_keys with the config request).
 */
public class PluginB {
    /**
     * PluginManager.load matches on key. A plugin with a null key never replaces another one.
     */
    public String key;
    public String version;
}
