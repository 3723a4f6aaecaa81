package com.solverix.profile.util.folialib.wrapper.task;

import org.bukkit.scheduler.BukkitTask;

/**
 * Wraps a scheduled Bukkit task
 */
public class WrappedTask {

    private volatile BukkitTask task;

    public void setTask(BukkitTask task) {
        this.task = task;
    }

    public void cancel() {
        if (task != null) task.cancel();
    }
}
