/*
 * Holds the owning plugin and one scheduler implementation, built once in the constructor. Callers
 * schedule work through getImpl.
 */
package com.solverix.profile.util.folialib;

import com.solverix.profile.util.folialib.impl.LegacyPaperImplementation;
import com.solverix.profile.util.folialib.impl.ServerImplementation;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Gives the scheduler implementation for the running server
 */
public class FoliaLib {

    private final JavaPlugin plugin;
    private final ServerImplementation implementation;

    public FoliaLib(JavaPlugin plugin) {
        this.plugin = plugin;
        // The plugin is stored first, so the implementation's constructor can already read it
        // through getPlugin.
        this.implementation = new LegacyPaperImplementation(this);
    }

    public ServerImplementation getImpl() {
        return implementation;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
