package com.app.plugins;

import com.app.plugin.PluginB;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the plugin list the server sent with the client config.
 */
public class PluginManager {

    private static PluginManager instance;

    private final List<PluginB> plugins = new ArrayList<>();

    /**
     * Lazily created under the class lock, so concurrent first calls still share one instance.
     */
    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public synchronized List<PluginB> getPlugins() {
        // Returns a copy, so callers cannot change the stored list and later loads do not change a
        // list already handed out.
        return new ArrayList<>(plugins);
    }

    /**
     * Adds the plugins, replacing one with the same key.
     */
    public synchronized void load(List<PluginB> list) {
        // The list must not be null. When it holds the same key twice, the later plugin wins.
        for (PluginB plugin : list) {
            // Walks backwards so remove(i) never shifts entries that are still to be checked.
            for (int i = plugins.size() - 1; i >= 0; i--) {
                // Stored entries with a null key never match, so they are always kept and a
                // null-key plugin is simply appended.
                if (plugins.get(i).key != null && plugins.get(i).key.equals(plugin.key)) {
                    plugins.remove(i);
                }
            }
            plugins.add(plugin);
        }
    }
}
