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
        WrappedTask task = new WrappedTask();
        task.setTask(Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> consumer.accept(task)));
    }

    @Override
    public void runLater(Consumer<WrappedTask> consumer, long delay) {
        WrappedTask task = new WrappedTask();
        task.setTask(Bukkit.getScheduler().runTaskLater(plugin, () -> consumer.accept(task), delay));
    }
}
