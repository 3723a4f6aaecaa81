/*
 * Runs scheduled consumers on the Bukkit scheduler, either asynchronously or on the main thread
 * after a tick delay. Each consumer receives a newly created WrappedTask.
 */
package com.solverix.profile.util.folialib.impl;

import com.solverix.profile.util.folialib.FoliaLib;
import com.solverix.profile.util.folialib.wrapper.task.WrappedTask;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Class representing for implementation for legacy Spigot servers: tasks run on the Bukkit scheduler
 */
public class LegacySpigotImplementation implements ServerImplementation {

    private final JavaPlugin plugin;

    public LegacySpigotImplementation(FoliaLib foliaLib) {
        this.plugin = foliaLib.getPlugin();
    }

    @Override
    public void runAsync(Consumer<WrappedTask> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> consumer.accept(new WrappedTask()));
    }

    @Override
    public void runLater(Consumer<WrappedTask> consumer, long delay) {
        // The delay is in server ticks, 20 per second at full speed, so a delay of 40 waits about
        // two seconds.
        Bukkit.getScheduler().runTaskLater(plugin, () -> consumer.accept(new WrappedTask()), delay);
    }
}
